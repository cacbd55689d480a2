package br.com.calnolio.sdk.android.invoice;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755037;
        public static final int btn0Tag = 2131755070;
        public static final int btn1Tag = 2131755071;
        public static final int btn2Tag = 2131755072;
        public static final int btn3Tag = 2131755073;
        public static final int btn4Tag = 2131755074;
        public static final int btn5Tag = 2131755075;
        public static final int btn6Tag = 2131755076;
        public static final int btn7Tag = 2131755077;
        public static final int btn8Tag = 2131755078;
        public static final int btn9Tag = 2131755079;
        public static final int btnCancelTag = 2131755080;
        public static final int btnClearTag = 2131755081;
        public static final int btnEnterTag = 2131755082;
        public static final int lblDigitsTag = 2131755182;

        private string() {
        }
    }
}
