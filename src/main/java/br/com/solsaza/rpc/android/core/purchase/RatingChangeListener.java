/*
 * Maps the user's star rating to the current answer. Zero stars clears it, and ratings 1 to 4 pick
 * the respostas index equal to the rating minus 1. Any other value, including 5 or a half step
 * such as 2.5, picks index 4, so respostas needs at least five entries. Changes made by code,
 * where fromUser is false, are ignored.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.widget.RatingBar;

final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
        final AtendimentoFragment screen;

        RatingChangeListener(AtendimentoFragment fragment) {
            this.screen = fragment;
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            if (fromUser) {
                if (rating == 0) {
                    screen.respostaAtual = null;
                } else if (rating == 1) {
                    screen.respostaAtual = screen.respostas.get(0);
                } else if (rating == 2) {
                    screen.respostaAtual = screen.respostas.get(1);
                } else if (rating == 3) {
                    screen.respostaAtual = screen.respostas.get(2);
                } else if (rating == 4) {
                    screen.respostaAtual = screen.respostas.get(3);
                } else {
                    screen.respostaAtual = screen.respostas.get(4);
                }
            }
        }

}
