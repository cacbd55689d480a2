package br.com.rennedor.habibsmobilelojas.core.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import br.com.rennedor.habibsmobilelojas.Aplicacao;

/**
 * Background service that _ActivityBase starts once per process (Aplicacao.SERVICO_INICIADO). It
 * stays running while the app lives; when the user removes the app's task, it starts Destrava,
 * which unlocks on the web service the control number, table or card left open, and stops.
 */
public class Servico extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("SERVICO", "onStartCommand()");
        // NOT_STICKY: the system does not recreate the service after killing the process.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d("SERVICO", "onTaskRemoved()");
        // Destrava is started before stopSelf, while this service's context is still running.
        startService(new Intent(getApplicationContext(), Destrava.class));
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        Log.d("SERVICO", "onDestroy()");
        // Lets the next activity that calls inicializa start the service again.
        Aplicacao.SERVICO_INICIADO = false;
        super.onDestroy();
    }
}
