/*
 * Opens the given asset path through the XorCipher singleton each time AndEngine asks for a fresh
 * input stream.
 */
package com.zensarel.game.fw.core;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.util.adt.io.in.IInputStreamOpener;

class AssetStreamOpener implements IInputStreamOpener {
    private final String path;

    AssetStreamOpener(final String path) {
        this.path = path;
    }

    @Override
    public InputStream open() throws IOException {
    	return XorCipher.getInstance().openStream(path);
    }
}
