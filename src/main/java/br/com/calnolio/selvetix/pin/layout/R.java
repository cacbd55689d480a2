package br.com.calnolio.selvetix.pin.layout;

public final class R {
    private R() {
    }

    public static final class animator {
        public static final int enter_key_selector = 0x7f020003;

        private animator() {
        }
    }

    public static final class color {
        public static final int stoneCancelColor = 0x7f05015f;
        public static final int stoneColorBlack = 0x7f050160;
        public static final int stoneColorGreen500 = 0x7f050161;
        public static final int stoneColorNeutral700 = 0x7f050162;
        public static final int stoneColorPrimary = 0x7f050163;
        public static final int stoneColorPrimaryDark = 0x7f050164;
        public static final int stoneDeleteColor = 0x7f050165;
        public static final int stonePinPasswordBackgroundColor = 0x7f050166;

        private color() {
        }
    }

    public static final class dimen {
        public static final int cancel_key_padding = 0x7f060059;
        public static final int delete_key_bottom_top_right_padding = 0x7f060066;
        public static final int delete_key_left_padding = 0x7f060067;
        public static final int enter_key_horizontal_padding = 0x7f060099;
        public static final int enter_key_vertical_padding = 0x7f06009a;
        public static final int number_key_border_margin = 0x7f0601a5;
        public static final int number_key_height = 0x7f0601a6;
        public static final int number_key_horizontal_margin = 0x7f0601a7;
        public static final int number_key_padding = 0x7f0601a8;
        public static final int number_key_vertical_margin = 0x7f0601a9;
        public static final int number_key_width = 0x7f0601aa;
        public static final int number_nokey_vertical_margin = 0x7f0601ab;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int cancel_key = 0x7f070083;
        public static final int delete_key = 0x7f070099;
        public static final int enter_key = 0x7f07009f;
        public static final int ic_cancel = 0x7f0700af;
        public static final int ic_delete = 0x7f0700b2;
        public static final int ic_stone_logo = 0x7f0700cf;
        public static final int number_key = 0x7f070109;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_cancel = 0x7f0900e9;
        public static final int btn_clear = 0x7f0900eb;
        public static final int btn_digit0 = 0x7f0900ef;
        public static final int btn_digit1 = 0x7f0900f0;
        public static final int btn_digit2 = 0x7f0900f1;
        public static final int btn_digit3 = 0x7f0900f2;
        public static final int btn_digit4 = 0x7f0900f3;
        public static final int btn_digit5 = 0x7f0900f4;
        public static final int btn_digit6 = 0x7f0900f5;
        public static final int btn_digit7 = 0x7f0900f6;
        public static final int btn_digit8 = 0x7f0900f7;
        public static final int btn_digit9 = 0x7f0900f8;
        public static final int btn_enter = 0x7f0900f9;
        public static final int input = 0x7f090224;
        public static final int input_title = 0x7f090225;

        private id() {
        }
    }

    public static final class layout {
        public static final int nokeyboard = 0x7f0c009b;
        public static final int regularkeyboard = 0x7f0c00b6;

        private layout() {
        }
    }

    public static final class string {
        public static final int accessibility_skin_name = 0x7f10001b;
        public static final int input_title = 0x7f1000a0;
        public static final int key_0 = 0x7f1000a4;
        public static final int key_1 = 0x7f1000a5;
        public static final int key_2 = 0x7f1000a6;
        public static final int key_3 = 0x7f1000a7;
        public static final int key_4 = 0x7f1000a8;
        public static final int key_5 = 0x7f1000a9;
        public static final int key_6 = 0x7f1000aa;
        public static final int key_7 = 0x7f1000ab;
        public static final int key_8 = 0x7f1000ac;
        public static final int key_9 = 0x7f1000ad;
        public static final int regular_skin_name = 0x7f1001a4;
        public static final int stone_logo = 0x7f1001a7;

        private string() {
        }
    }

    public static final class style {
        public static final int NumericKeyboardButton = 0x7f1100f8;

        private style() {
        }
    }
}
