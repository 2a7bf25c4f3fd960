package com.zenrolio.ethriftdmo.model.bean;

import android.net.Uri;

import java.io.File;

/**
 * One image slot of the product form: the image's address on the server, the Uri it was picked
 * from and the JPEG file that is uploaded, numbered by its slot.
 */
public class AddProductImage {

    private String imageUrl;
    private Uri imageUri;
    private File imageFile;
    private int slot;

    public AddProductImage(String imageUrl, Uri imageUri, File imageFile, int slot) {
        this.imageUrl = imageUrl;
        this.imageUri = imageUri;
        this.imageFile = imageFile;
        this.slot = slot;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }
}
