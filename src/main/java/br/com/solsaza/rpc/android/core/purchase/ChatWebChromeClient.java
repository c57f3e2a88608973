/*
 * WebChromeClient for the chat page that handles two kinds of browser request. Media permission
 * requests go to PermissionGrantRunnable on the UI thread, and that runnable checks the page
 * origin. File chooser requests store the page's callback on the fragment, prepare a camera
 * capture intent that writes to a new image file, and launch a chooser that combines it with a
 * gallery picker. The picked result comes back to the fragment under request code 1.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;

final class ChatWebChromeClient extends WebChromeClient {

    final WebNavigatorFragment fragment;


    ChatWebChromeClient(WebNavigatorFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        // The grant or deny decision runs inside a runnable posted to the activity's UI thread.
        fragment.getActivity().runOnUiThread(new PermissionGrantRunnable(this, request));
    }


    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        super.onPermissionRequestCanceled(request);
    }


    /**
     * Any earlier pending callback is answered with null first, because the page waits on it;
     * returning true makes the fragment responsible for eventually calling the new one.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Double check we don't have an existing callback
        if (fragment.filePathCallback != null)
            fragment.filePathCallback.onReceiveValue(null);

        // Update our member variable
        fragment.filePathCallback = filePathCallback;

        // Create File Chooser Intent
        Intent fileChooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure we can handle the Intent:
        if (fileChooserIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            // Create the File where the photo will go
            File photoFile = null;
            try {
                photoFile = fragment.createImageFile();
                fileChooserIntent.putExtra("PhotoPath", fragment.cameraImagePath);
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e(WebNavigatorFragment.TAG, "Unable to create Image File", ex);
            }

            // Continue if the File was successfully created
            if (photoFile != null) {
                // The path kept on the fragment gets a file: prefix, and the capture output points
                // at the same file.
                fragment.cameraImagePath = "file:" + photoFile.getAbsolutePath();
                fileChooserIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
            } else {
                // If the image file could not be created, the camera option is dropped and the
                // chooser offers only the gallery picker.
                fileChooserIntent = null;
            }
        }
        // The result for this code arrives in the fragment's onActivityResult, which has to pass
        // it to filePathCallback or the page keeps waiting.
        int FILECHOOSER_RESULTCODE = 1;

        // Create File Browser intent
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        // Create intent array
        Intent[] intentArray;
        if (fileChooserIntent != null) {
            intentArray = new Intent[]{fileChooserIntent};
        } else {
            intentArray = new Intent[]{};
        }

        // Create the Chooser Intent
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        // Launch Chooser Intent
        fragment.startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);

        return true;
    }

}
