/*
 * Completes a Firebase sign-in made with a Facebook access token. On success with a user, it
 * builds the Facebook login request from the Firebase user and the token, records the login
 * details on the application object, sets analytics user properties and sends the request to
 * /config/loginFacebook, whose answer goes to the activity's response callback. A successful task
 * without a user only logs a line. A failed task logs the exception and shows a short failure
 * toast.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import br.com.solsaza.ecommerce.lojavirtual.dto.response.DadosPedidosUsuarioInicializacaoDTO;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.RequestUsuarioFacebookDTO;
import br.com.solsaza.rpc.android.core.enums.Periodicity;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.security.SecurityRPC;

import com.facebook.AccessToken;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;

final class FirebaseSignInCompleteListener implements OnCompleteListener<AuthResult> {
    final EntrarActivity activity;
    final AccessToken token;

    FirebaseSignInCompleteListener(EntrarActivity activity, AccessToken accessToken) {
        this.activity = activity;
        this.token = accessToken;
    }

    @Override
    public void onComplete(@NonNull Task<AuthResult> task) {
        Log.d(this.activity.tag2, "signInWithCredential:onComplete:" + task.isSuccessful());
        if (task.isSuccessful()) {
            FirebaseUser firebaseUser = task.getResult().getUser();
            if (firebaseUser != null) {
                Log.d(this.activity.tag2, "onAuthStateChanged:signed_in:" + firebaseUser.getUid());
                Log.d(this.activity.tag2, "onAuthStateChanged:signed_in:" + firebaseUser.getEmail());
                Log.d(this.activity.tag2, "onAuthStateChanged:signed_in:" + firebaseUser.getPhotoUrl());
                // The request is stored on the activity before it is sent; the Facebook id comes
                // from the access token, while email and name come from the Firebase user.
                this.activity.facebookRequest = new RequestUsuarioFacebookDTO();
                this.activity.facebookRequest.codigoTerminal = Long.valueOf(SecurityRPC.gTC());
                this.activity.facebookRequest.idAplicacao = this.activity.app.getApplicationType().getProductId();
                this.activity.facebookRequest.idFacebook = this.token.getUserId();
                this.activity.facebookRequest.email = firebaseUser.getEmail();
                this.activity.facebookRequest.nome = firebaseUser.getDisplayName();
                // The application object keeps the same email, name and Facebook id, flagged as a
                // Facebook login, so later code can read them; LoginInitCallback, for one, reads
                // the flag and the Facebook id.
                this.activity.app.setFacebookLogin(true);
                this.activity.app.setEmail(this.activity.facebookRequest.email);
                this.activity.app.setUserName(this.activity.facebookRequest.nome);
                this.activity.app.setFacebookId(this.activity.facebookRequest.idFacebook);
                this.activity.analytics.logEvent(this.activity.getString(R.string.fb_event_login_facebook_entrar_click), this.activity.app.buildAnalyticsParams());
                // Null or empty values leave the user property unset; longer values are cut to
                // their first 36 characters, so a 40-character email is sent as its first 36.
                if (!(this.activity.facebookRequest.email == null || this.activity.facebookRequest.email.equals(""))) {
                    if (this.activity.facebookRequest.email.length() > 36) {
                        this.activity.analytics.setUserProperty("email_face", this.activity.facebookRequest.email.substring(0, 36));
                    } else {
                        this.activity.analytics.setUserProperty("email_face", this.activity.facebookRequest.email);
                    }
                }
                // The Facebook id goes through the same empty check and the same 36-character cut
                // as the email.
                if (!(this.activity.facebookRequest.idFacebook == null || this.activity.facebookRequest.idFacebook.equals(""))) {
                    if (this.activity.facebookRequest.idFacebook.length() > 36) {
                        this.activity.analytics.setUserProperty("id_face", this.activity.facebookRequest.idFacebook.substring(0, 36));
                    } else {
                        this.activity.analytics.setUserProperty("id_face", this.activity.facebookRequest.idFacebook);
                    }
                }
                // Sending is the last step of the success path and the method returns right after
                // it, so the signed-out log below runs only when the task succeeded without a
                // user.
                this.activity.app.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA, "/config/loginFacebook", this.activity.facebookRequest, DadosPedidosUsuarioInicializacaoDTO.class, this.activity.createResponseCallback(this.activity));
                return;
            }
            Log.d(this.activity.tag2, "onAuthStateChanged:signed_out");
            return;
        }
        Log.w(this.activity.tag2, "signInWithCredential", task.getException());
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity, "Falha na autentica\u00e7\u00e3o.", 0).show();
    }
}
