/*
 * Texture atlas source that decodes its bitmap from a path opened through a ResourceStreamOpener.
 * fromAssetsAt opens the stream once with inJustDecodeBounds to learn the image size without
 * decoding pixels, and that size becomes the texture region. onLoadBitmap opens the same path
 * again and decodes the full bitmap each time the atlas loads it.
 */
package com.zensarel.game.zombieage3.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;
import org.andengine.util.StreamUtils;

import com.zensarel.resource.ResourceStreamOpener;

public class StreamTextureAtlasSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {

    private final ResourceStreamOpener assets;
    private final String path;

    StreamTextureAtlasSource(final ResourceStreamOpener assets, final String path, final int pTextureX, final int pTextureY, final int pTextureWidth, final int pTextureHeight) {
        super(pTextureX, pTextureY, pTextureWidth, pTextureHeight);
        this.assets = assets;
        this.path = path;
    }

    public static StreamTextureAtlasSource fromAssets(final ResourceStreamOpener assets, final String path) {
        // Places the image at the atlas origin, 0,0.
        return StreamTextureAtlasSource.fromAssetsAt(assets, path, 0, 0);
    }

    public static StreamTextureAtlasSource fromAssetsAt(final ResourceStreamOpener assets, final String path, final int pTextureX, final int pTextureY) {
        InputStream pInputStream = null;
        final BitmapFactory.Options pBitmapDecodeOptions = new BitmapFactory.Options();
        // A bounds-only decode returns no bitmap but fills outWidth and outHeight; if the image
        // cannot be decoded, both are -1.
        pBitmapDecodeOptions.inJustDecodeBounds = true;
        try {
            pInputStream = assets.openStream(path);
            BitmapFactory.decodeStream(pInputStream, null, pBitmapDecodeOptions);
        } finally {
            // Runs even when opening or decoding throws; StreamUtils.close skips a null stream.
            StreamUtils.close(pInputStream);
        }
        return new StreamTextureAtlasSource(assets, path, pTextureX, pTextureY, pBitmapDecodeOptions.outWidth, pBitmapDecodeOptions.outHeight);
    }

    @Override
    public StreamTextureAtlasSource deepCopy() {
        // A copy keeps the same opener, path and region and decodes on its own when loaded.
        return new StreamTextureAtlasSource(assets, path, this.mTextureX, this.mTextureY, this.mTextureWidth, this.mTextureHeight);
    }

    @Override
    public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
        InputStream pInputStream = null;
        try {
            final BitmapFactory.Options pDecodeOptions = new BitmapFactory.Options();
            pDecodeOptions.inPreferredConfig = pBitmapConfig;
            pInputStream = assets.openStream(path);
            // Uses the pixel format the atlas asks for, and returns null if the stream cannot be
            // decoded.
            return BitmapFactory.decodeStream(pInputStream, null, pDecodeOptions);
        } finally {
            StreamUtils.close(pInputStream);
        }
    }


    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "(" + this.path + ")";
    }

}
