package br.com.calnolio.selvetix.config.helper;

/**
 * Interface for accessing App-specific resources e.g. Strings or Integers
 */
public final class R {
    private R() {
        /* cannot be instantiated */
    }

    public static final class string {

        private string() {
            /* cannot be instantiated */
        }

        /**
         * This String should always be overwritten by the client app to display its own
         * organization name.
         */
        public static final int organization = br.com.calnolio.selvetix.config.R.string.organization;
        /**
         * This String should always be overwritten by the client app to display its own
         * organization name in receipts.
         */
        public static final int organization_name = br.com.calnolio.selvetix.config.R.string.organization_name;
        /**
         * This String should always be overwritten by the client app to display its own
         * organization phone number in receipts.
         */
        public static final int organization_phone_number = br.com.calnolio.selvetix.config.R.string.organization_phone_number;

        /**
         * These String configs should always be overwritten by the client app to define whether its
         * corresponding theme is available or not.
         */
        public static final int theme_config = br.com.calnolio.selvetix.config.R.string.theme_config;
        public static final int auth_config = br.com.calnolio.selvetix.config.R.string.auth_config;
        public static final int activation_config = br.com.calnolio.selvetix.config.R.string.activation_config;
    }

    public static final class color {

        private color() {
            /* cannot be instantiated */
        }

        public static final int primary = br.com.calnolio.selvetix.config.R.color.primary;
        public final static int primary_hover = br.com.calnolio.selvetix.config.R.color.primary_hover;
        public final static int primary_high = br.com.calnolio.selvetix.config.R.color.primary_high;
        public final static int primary_overlay = br.com.calnolio.selvetix.config.R.color.primary_overlay;
        public final static int primary_overlay_hover = br.com.calnolio.selvetix.config.R.color.primary_overlay_hover;
        public final static int primary_high_dark = br.com.calnolio.selvetix.config.R.color.primary_high_dark;
        public final static int primary_dark = br.com.calnolio.selvetix.config.R.color.primary_dark;
        public final static int primary_overlay_dark = br.com.calnolio.selvetix.config.R.color.primary_overlay_dark;
        public final static int primary_overlay_hover_dark = br.com.calnolio.selvetix.config.R.color.primary_overlay_hover_dark;
        public final static int primary_hover_dark = br.com.calnolio.selvetix.config.R.color.primary_hover_dark;

        public final static int body = br.com.calnolio.selvetix.config.R.color.body;
        public final static int body_dark = br.com.calnolio.selvetix.config.R.color.body_dark;

        public final static int on_color = br.com.calnolio.selvetix.config.R.color.on_color;
        public final static int on_color_overlay = br.com.calnolio.selvetix.config.R.color.on_color_overlay;
        public final static int on_color_overlay_hover = br.com.calnolio.selvetix.config.R.color.on_color_overlay_hover;
        public final static int on_color_high = br.com.calnolio.selvetix.config.R.color.on_color_high;
        public final static int on_color_low = br.com.calnolio.selvetix.config.R.color.on_color_low;
        public final static int on_color_dark = br.com.calnolio.selvetix.config.R.color.on_color_dark;
        public final static int on_color_overlay_dark = br.com.calnolio.selvetix.config.R.color.on_color_overlay_dark;
        public final static int on_color_overlay_hover_dark = br.com.calnolio.selvetix.config.R.color.on_color_overlay_hover_dark;
        public final static int on_color_high_dark = br.com.calnolio.selvetix.config.R.color.on_color_high_dark;
        public final static int on_color_low_dark = br.com.calnolio.selvetix.config.R.color.on_color_low_dark;

        public final static int surface = br.com.calnolio.selvetix.config.R.color.surface;
        public final static int surface_high = br.com.calnolio.selvetix.config.R.color.surface_high;
        public final static int surface_high_hover = br.com.calnolio.selvetix.config.R.color.surface_high_hover;
        public final static int surface_hover = br.com.calnolio.selvetix.config.R.color.surface_hover;
        public final static int surface_primary = br.com.calnolio.selvetix.config.R.color.surface_primary;
        public final static int surface_primary_hover = br.com.calnolio.selvetix.config.R.color.surface_primary_hover;

        public final static int surface_dark = br.com.calnolio.selvetix.config.R.color.surface_dark;
        public final static int surface_high_dark = br.com.calnolio.selvetix.config.R.color.surface_high_dark;
        public final static int surface_high_hover_dark = br.com.calnolio.selvetix.config.R.color.surface_high_hover_dark;
        public final static int surface_hover_dark = br.com.calnolio.selvetix.config.R.color.surface_hover_dark;
        public final static int surface_primary_dark = br.com.calnolio.selvetix.config.R.color.surface_primary_dark;
        public final static int surface_primary_hover_dark = br.com.calnolio.selvetix.config.R.color.surface_primary_hover_dark;

        public final static int help = br.com.calnolio.selvetix.config.R.color.help;
        public final static int help_overlay = br.com.calnolio.selvetix.config.R.color.help_overlay;
        public final static int help_hover = br.com.calnolio.selvetix.config.R.color.help_hover;
        public final static int help_high = br.com.calnolio.selvetix.config.R.color.help_high;
        public final static int help_overlay_hover = br.com.calnolio.selvetix.config.R.color.help_overlay_hover;
        public final static int help_overlay_dark = br.com.calnolio.selvetix.config.R.color.help_overlay_dark;
        public final static int help_overlay_hover_dark = br.com.calnolio.selvetix.config.R.color.help_overlay_hover_dark;
        public final static int help_dark = br.com.calnolio.selvetix.config.R.color.help_dark;
        public final static int help_high_dark = br.com.calnolio.selvetix.config.R.color.help_high_dark;
        public final static int help_hover_dark = br.com.calnolio.selvetix.config.R.color.help_hover_dark;

        public final static int info = br.com.calnolio.selvetix.config.R.color.info;
        public final static int info_overlay = br.com.calnolio.selvetix.config.R.color.info_overlay;
        public final static int info_hover = br.com.calnolio.selvetix.config.R.color.info_hover;
        public final static int info_high = br.com.calnolio.selvetix.config.R.color.info_high;
        public final static int info_overlay_hover = br.com.calnolio.selvetix.config.R.color.info_overlay_hover;
        public final static int info_dark = br.com.calnolio.selvetix.config.R.color.info_dark;
        public final static int info_high_dark = br.com.calnolio.selvetix.config.R.color.info_high_dark;
        public final static int info_overlay_dark = br.com.calnolio.selvetix.config.R.color.info_overlay_dark;
        public final static int info_overlay_hover_dark = br.com.calnolio.selvetix.config.R.color.info_overlay_hover_dark;
        public final static int info_hover_dark = br.com.calnolio.selvetix.config.R.color.info_hover_dark;

        public final static int negative = br.com.calnolio.selvetix.config.R.color.negative;
        public final static int negative_overlay = br.com.calnolio.selvetix.config.R.color.negative_overlay;
        public final static int negative_hover = br.com.calnolio.selvetix.config.R.color.negative_hover;
        public final static int negative_high = br.com.calnolio.selvetix.config.R.color.negative_high;
        public final static int negative_overlay_hover = br.com.calnolio.selvetix.config.R.color.negative_overlay_hover;
        public final static int negative_dark = br.com.calnolio.selvetix.config.R.color.negative_dark;
        public final static int negative_high_dark = br.com.calnolio.selvetix.config.R.color.negative_high_dark;
        public final static int negative_overlay_dark = br.com.calnolio.selvetix.config.R.color.negative_overlay_dark;
        public final static int negative_overlay_hover_dark = br.com.calnolio.selvetix.config.R.color.negative_overlay_hover_dark;
        public final static int negative_hover_dark = br.com.calnolio.selvetix.config.R.color.negative_hover_dark;

        public final static int positive = br.com.calnolio.selvetix.config.R.color.positive;
        public final static int positive_overlay = br.com.calnolio.selvetix.config.R.color.positive_overlay;
        public final static int positive_hover = br.com.calnolio.selvetix.config.R.color.positive_hover;
        public final static int positive_high = br.com.calnolio.selvetix.config.R.color.positive_high;
        public final static int positive_overlay_hover = br.com.calnolio.selvetix.config.R.color.positive_overlay_hover;
        public final static int positive_dark = br.com.calnolio.selvetix.config.R.color.positive_dark;
        public final static int positive_high_dark = br.com.calnolio.selvetix.config.R.color.positive_high_dark;
        public final static int positive_overlay_dark = br.com.calnolio.selvetix.config.R.color.positive_overlay_dark;
        public final static int positive_overlay_hover_dark = br.com.calnolio.selvetix.config.R.color.positive_overlay_hover_dark;
        public final static int positive_hover_dark = br.com.calnolio.selvetix.config.R.color.positive_hover_dark;

        public final static int warning = br.com.calnolio.selvetix.config.R.color.warning;
        public final static int warning_overlay = br.com.calnolio.selvetix.config.R.color.warning_overlay;
        public final static int warning_hover = br.com.calnolio.selvetix.config.R.color.warning_hover;
        public final static int warning_high = br.com.calnolio.selvetix.config.R.color.warning_high;
        public final static int warning_overlay_hover = br.com.calnolio.selvetix.config.R.color.warning_overlay_hover;
        public final static int warning_dark = br.com.calnolio.selvetix.config.R.color.warning_dark;
        public final static int warning_high_dark = br.com.calnolio.selvetix.config.R.color.warning_high_dark;
        public final static int warning_overlay_dark = br.com.calnolio.selvetix.config.R.color.warning_overlay_dark;
        public final static int warning_overlay_hover_dark = br.com.calnolio.selvetix.config.R.color.warning_overlay_hover_dark;
        public final static int warning_hover_dark = br.com.calnolio.selvetix.config.R.color.warning_hover_dark;

        public final static int neutral = br.com.calnolio.selvetix.config.R.color.neutral;
        public final static int neutral_overlay = br.com.calnolio.selvetix.config.R.color.neutral_overlay;
        public final static int neutral_hover = br.com.calnolio.selvetix.config.R.color.neutral_hover;
        public final static int neutral_high = br.com.calnolio.selvetix.config.R.color.neutral_high;
        public final static int neutral_overlay_hover = br.com.calnolio.selvetix.config.R.color.neutral_overlay_hover;
        public final static int neutral_low = br.com.calnolio.selvetix.config.R.color.neutral_low;
        public final static int neutral_dark = br.com.calnolio.selvetix.config.R.color.neutral_dark;
        public final static int neutral_high_dark = br.com.calnolio.selvetix.config.R.color.neutral_high_dark;
        public final static int neutral_overlay_dark = br.com.calnolio.selvetix.config.R.color.neutral_overlay_dark;
        public final static int neutral_overlay_hover_dark = br.com.calnolio.selvetix.config.R.color.neutral_overlay_hover_dark;
        public final static int neutral_hover_dark = br.com.calnolio.selvetix.config.R.color.neutral_hover_dark;
        public final static int neutral_low_dark = br.com.calnolio.selvetix.config.R.color.neutral_low_dark;

        public final static int border_high = br.com.calnolio.selvetix.config.R.color.border_high;
        public final static int border_medium = br.com.calnolio.selvetix.config.R.color.border_medium;
        public final static int border_low = br.com.calnolio.selvetix.config.R.color.border_low;
        public final static int border_high_dark = br.com.calnolio.selvetix.config.R.color.border_high_dark;
        public final static int border_medium_dark = br.com.calnolio.selvetix.config.R.color.border_medium_dark;
        public final static int border_low_dark = br.com.calnolio.selvetix.config.R.color.border_low_dark;
    }

    public static final class drawable {

        private drawable() {
            /* cannot be instantiated */
        }

        public final static int ic_receipt_org_logo = br.com.calnolio.selvetix.config.R.drawable.ic_receipt_org_logo;
    }
}
