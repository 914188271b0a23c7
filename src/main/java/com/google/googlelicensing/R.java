package com.google.googlelicensing;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f02009e;
    }
    public static final class string {
        public static final int app_name=0x7f0b000d;
    }
    public static final class style {
        /** Base application theme. */
        public static final int AppBaseTheme=0x7f0c0059;
        /** Application theme. */
        public static final int AppTheme=0x7f0c005a;
    }
}
