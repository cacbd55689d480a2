/*
 * Receives a Getnet deeplink result: the parsed response on success, or an error text otherwise.
 */
package br.com.rennedor.degust.getnet.Interfaces;

import br.com.rennedor.degust.getnet.Model.GetnetDeeplinkResponse;

public interface GetnetDeeplinkCallback {

    void onSuccess(GetnetDeeplinkResponse deeplinkResponse);

    void onError(String error);

}
