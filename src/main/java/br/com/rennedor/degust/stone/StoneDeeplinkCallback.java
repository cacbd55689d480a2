/*
 * Receives a Stone deeplink result: the copied response on success, or an error text otherwise.
 */
package br.com.rennedor.degust.stone;

public interface StoneDeeplinkCallback {

    void onSuccess(StoneDeeplinkResponse deeplinkResponse);

    void onError(String error);

}
