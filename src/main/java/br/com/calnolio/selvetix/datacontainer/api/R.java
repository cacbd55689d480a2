package br.com.calnolio.selvetix.datacontainer.api;

public final class R {
    private R() {
        /* cannot be instantiated */
    }

    public static final class string {

        private string() {
            /* cannot be instantiated */
        }

        /**
         * Use the app name in data containers e.g. DatabaseHelper
         */
        public final static int app_name = br.com.calnolio.selvetix.datacontainer.R.string.app_name;
    }
}
