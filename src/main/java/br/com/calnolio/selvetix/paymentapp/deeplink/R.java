package br.com.calnolio.selvetix.paymentapp.deeplink;

public final class R {
    private R() {
    }
}
