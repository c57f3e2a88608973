/*
 * Simulates the other party typing in the chat screen. onPreExecute detaches the send button,
 * switches the fragment to QuestionType.IDLE and shows the "typing" subtitle. doInBackground
 * sleeps for a random time. onPostExecute then shows the "online" subtitle and calls carregarAcao
 * with the wait time the task was started with.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;

import br.com.solsaza.rpc.android.nosso.R;

import java.util.Random;

public class TypingIndicatorTask extends AsyncTask<Long, Void, Void> {


    final AtendimentoFragment chatFragment;
    private Context appContext;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
     * background work ends.
     */
    private long waitTime;


    public TypingIndicatorTask(AtendimentoFragment atendimentoFragment, Context context) {
        this.chatFragment = atendimentoFragment;
        this.appContext = context.getApplicationContext();


    }

    @Override
    protected Void doInBackground(Long... params) {

        // The task must be executed with at least one Long argument, or this index throws.
        waitTime = params[0];

        // simulated typing delay between atrasoEnvio and intervaloAtualizacao
        Random r = new Random();
        // With intervaloAtualizacao 3000 and atrasoEnvio 1000, nextInt(2000) yields 0 to 1999, so
        // the delay is 1000 to 2999 ms; intervaloAtualizacao must be greater than atrasoEnvio, or
        // nextInt throws IllegalArgumentException.
        int delay = r.nextInt(chatFragment.intervaloAtualizacao - chatFragment.atrasoEnvio) + chatFragment.atrasoEnvio;
        SystemClock.sleep(delay);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The fragment may have been detached during the sleep, so its views and resources are
        // touched only while it is still added.
        if (chatFragment.isAdded()) {
            chatFragment.actionBar.setSubtitle(chatFragment.getString(R.string.atendimento_online));

            chatFragment.carregarAcao(waitTime);
        }
        super.onPostExecute(aVoid);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the sleep, so the user cannot send again while "typing"
        // shows.
        chatFragment.botaoEnviar.setOnClickListener(null);
        chatFragment.aplicarModo(QuestionType.IDLE);

        chatFragment.actionBar.setSubtitle(chatFragment.getString(R.string.atendimento_digitando));


    }


}
