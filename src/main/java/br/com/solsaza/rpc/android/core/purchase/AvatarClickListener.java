/*
 * Handles a tap on one of eight avatar choices: the tapped view's tag picks a suffix, which is
 * stored on the fragment, used to load the matching drawable and saved as a preference, and then
 * the avatar overlay is closed.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class AvatarClickListener implements View.OnClickListener {

    final MenuMaisFragment fragment;


    AvatarClickListener(MenuMaisFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        // The tag must be a decimal integer string; tags 0 to 3 pick the _f variants, tags 4 to 7
        // pick the _m variants, and any other number keeps the previous selection.
        switch (Integer.parseInt(v.getTag().toString())) {
            case 0:
                fragment.selectedAvatar = "_f";
                break;

            case 1:
                fragment.selectedAvatar = "_f_2";
                break;

            case 2:
                fragment.selectedAvatar = "_f_3";
                break;

            case 3:
                fragment.selectedAvatar = "_f_4";
                break;

            case 4:
                fragment.selectedAvatar = "_m";
                break;

            case 5:
                fragment.selectedAvatar = "_m_2";
                break;

            case 6:
                fragment.selectedAvatar = "_m_3";
                break;

            case 7:
                fragment.selectedAvatar = "_m_4";
                break;
        }

        // The drawable is looked up by name in the app's package, so tag 5 loads avatar_m_2.
        fragment.avatarImage.setBackgroundResource(fragment.getResources().getIdentifier(String.format("avatar%s", fragment.selectedAvatar), "drawable", fragment.app.getPackageName()));
        fragment.app.savePreference("AVATAR_SELECTED", fragment.selectedAvatar);
        fragment.hideAvatarOverlay();
    }

}
