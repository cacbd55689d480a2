package stone.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import stone.exception.ConnectionNotFoundException;

/**
 * Realiza o teste de conexão com as redes disponíveis
 *
 */
public class ConnectionValidator {

    /**
     * Takes a snapshot of the active networks when constructed; later changes are not seen.
     */
    private Context context;
    List<NetworkInfo> networkInfoList;

    private Context getContext() {
        return context;
    }

    /**
     * Construtor da classe
     *
     * @param context contexto Android
     */
    public ConnectionValidator(Context context) {
        this.context = context;
        networkInfoList = new ArrayList<>();
        getAvailableConnections();
    }

    /**
     * Only Wi-Fi, mobile and Ethernet are checked, and only connected ones are added.
     */
    private void getAvailableConnections() {
        
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi != null && mWifi.isConnected()) {
            networkInfoList.add(mWifi);
        }

        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null && mobile.isConnected()) {
            networkInfoList.add(mobile);
        }

        NetworkInfo eth = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (eth != null && eth.isConnected()) {
            networkInfoList.add(eth);
        }
        LogUtils.logdInternal("getAvailableConnections", "Available stone.connections: " + networkInfoList.toString());
    }

    /**
     * Testa se a conexação com o servidor esta ok
     *
     * @return true, caso haja conexão com o servidor
     * @throws ConnectionNotFoundException Caso nao haja conexão com o servidor
     */
    public boolean testConnection() throws ConnectionNotFoundException {
        // With no active network the ping is skipped and the same exception is thrown at once.
        if (networkInfoList.isEmpty()) {
            throw new ConnectionNotFoundException();
        }
        boolean ping = doPing();
        if (!ping) {
            throw new ConnectionNotFoundException();
        }
        return ping;
    }

    /**
     * Returns true once the ping process has been started, its output read and it exited with
     * status zero; false when the ping fails or when starting or reading throws.
     */
    private boolean doPing() {
        try {
            try {
                Process process = Runtime.getRuntime().exec("/system/bin/ping -c 1 google.com");
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                int buffer;
                char[] chars = new char[4096];
                StringBuffer output = new StringBuffer();
                while((buffer = reader.read(chars)) > 0) {
                    output.append(chars, 0, buffer);
                }
                Log.i("ping", output.toString());
                reader.close();
                return process.waitFor() == 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable ignored) {
        }
        return false;
    }
}
