/*
 * Wraps one OpenGL 2D texture loaded from a File through the GL abstraction. It starts UNLOADED;
 * reload is the only path into the private load, which generates a texture name, uploads the
 * bitmap, applies filter and wrap settings, optionally builds mipmaps and unbinds. use binds the
 * texture and resends the parameters when setFilters or setWrap changed them since the last send.
 * The mipmap choice must be made before loading and must agree with the min filter.
 */
package com.prinetra.lib.textures;

import com.prinetra.lib.files.File;
import com.prinetra.lib.gl.GL;

public class Texture {

    public enum Filter {
        NEAREST,
        LINEAR,
        NEAREST_MIPMAP_NEAREST,
        LINEAR_MIPMAP_NEAREST,
        NEAREST_MIPMAP_LINEAR,
        LINEAR_MIPMAP_LINEAR;

        /**
         * Maps each filter to its OpenGL enum value for glTexParameterI.
         */
        public int toGL() {
            switch (this) {
                case NEAREST:
                    return 0x2600;
                case LINEAR:
                    return 0x2601;
                case NEAREST_MIPMAP_NEAREST:
                    return 0x2700;
                case LINEAR_MIPMAP_NEAREST:
                    return 0x2701;
                case NEAREST_MIPMAP_LINEAR:
                    return 0x2702;
                case LINEAR_MIPMAP_LINEAR:
                    return 0x2703;
                default:
                    throw new RuntimeException("TextureFilter: unknown filter value: " + this.toString());
            }
        }

        /**
         * True for the four mipmap filters; sendParamsToGL uses this to match minFilter against
         * generateMipmap.
         */
        public boolean isMipMap() {
            switch (this) {
                case NEAREST_MIPMAP_NEAREST:
                case LINEAR_MIPMAP_NEAREST:
                case NEAREST_MIPMAP_LINEAR:
                case LINEAR_MIPMAP_LINEAR:
                    return true;
                default:
                    return false;

            }
        }
    }

    public enum Wrap {
        REPEAT,
        CLAMP_TO_EDGE;

        public int toGL() {
            switch (this) {
                case REPEAT:
                    return 0x2901;
                case CLAMP_TO_EDGE:
                    return 0x812F;
                default:
                    throw new RuntimeException("TextureWrap: unknown wrap value: " + this.toString());
            }
        }
    }

    private enum LoadState {
        UNLOADED,
        LOADED
    }

    private LoadState loadState = LoadState.UNLOADED;

    private final GL gl;
    private final File file;

    /**
     * -1 and zero sizes mark the unloaded state; setUnloaded restores these values.
     */
    private int textureId = -1;
    private int width = 0;
    private int height = 0;
    private final int[] textureIds = new int[1];
    /**
     * Starts true, and load clears it through sendParamsToGL, so the first use after loading does
     * not resend.
     */
    private boolean dirty = true;

    private boolean generateMipmap = true;

    private Filter minFilter = Filter.LINEAR_MIPMAP_NEAREST;
    private Filter magFilter = Filter.LINEAR;

    private Wrap wrapS = Wrap.CLAMP_TO_EDGE;
    private Wrap wrapT = Wrap.CLAMP_TO_EDGE;

    public Texture(GL gl, File file) {
        this.gl = gl;
        this.file = file;
    }

    private void load() {
        // Reached only through reload, which resets the state first, so this guard passes on that
        // path.
        if (loadState == LoadState.LOADED) {
            throw new RuntimeException("Попытка повторной загрузки текстуры");
        }
        gl.glGenTextures(1, textureIds, 0);
        textureId = textureIds[0];

        // GL_TEXTURE_2D
        gl.glBindTexture(3553, textureId);
        // GL_UNPACK_ALIGNMENT
        gl.glPixelStoreI(3317, 1);
        // Width and height are read before recycle, and the texture stays bound while its image,
        // parameters and mipmaps are set, since those calls act on the bound texture.
        GL.Bitmap bitmap = gl.loadBitmap(file);
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        gl.texImage2D(3553, 0, bitmap, 0);
        bitmap.recycle();

        sendParamsToGL();

        if (generateMipmap) {
            gl.glGenerateMipmap(3553);
        }
        gl.glBindTexture(3553, 0);
        loadState = LoadState.LOADED;
    }

    private void setUnloaded() {
        textureId = -1;
        width = 0;
        height = 0;
        loadState = LoadState.UNLOADED;
    }

    public void reload() {
        // Clears the id and size so load's guard passes; a new texture name is then generated.
        setUnloaded();
        load();
    }

    private void sendParamsToGL() {
        // With the defaults, generateMipmap true and LINEAR_MIPMAP_NEAREST, these checks pass;
        // calling generateMipmap(false) without switching minFilter to NEAREST or LINEAR makes
        // load throw.
        if (generateMipmap && !minFilter.isMipMap()) {
            throw new RuntimeException("Некорректное значение для minFilter " + minFilter);
        }

        if(!generateMipmap && minFilter.isMipMap()) {
            throw new RuntimeException("Некорректное значение для minFilter " + minFilter);
        }

        if(magFilter.isMipMap()) {
            throw new RuntimeException("Некорректное значение для magFilter " + magFilter);
        }
        // GL_TEXTURE_MIN_FILTER, GL_TEXTURE_MAG_FILTER, GL_TEXTURE_WRAP_S, GL_TEXTURE_WRAP_T
        gl.glTexParameterI(3553, 10241, minFilter.toGL());
        gl.glTexParameterI(3553, 10240, magFilter.toGL());
        gl.glTexParameterI(3553, 10242, wrapS.toGL());
        gl.glTexParameterI(3553, 10243, wrapT.toGL());
        dirty = false;
    }

    //**************************************** GETTERS ********************************************\\

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    //***************************************** SETTERS *******************************************\\

    public void generateMipmap(boolean generateMipmap) {
        if (loadState == LoadState.LOADED) {
            // Must be called before reload, since the choice is only applied during load.
            throw new RuntimeException("Use generateMipmap() only for UNLOADED textures");
        }
        this.generateMipmap = generateMipmap;
    }

    public void setFilters(Filter minFilter, Filter magFilter) {
        // Only a real change marks the texture dirty, so repeated identical calls cause no resend.
        if (this.minFilter != minFilter) {
            dirty = true;
            this.minFilter = minFilter;
        }

        if (this.magFilter != magFilter) {
            dirty = true;
            this.magFilter = magFilter;
        }
    }

    public void setWrap(Wrap wrapS, Wrap wrapT) {
        if (this.wrapS != wrapS) {
            dirty = true;
            this.wrapS = wrapS;
        }
        if (this.wrapT != wrapT) {
            dirty = true;
            this.wrapT = wrapT;
        }
    }

    public void use() {
        if (loadState == LoadState.UNLOADED) {
            throw new RuntimeException("Texture.loadState = UNLOADED");
        }
        // Binding comes first so the resent parameters apply to this texture; a filter that breaks
        // the mipmap rules throws here, after binding.
        gl.glBindTexture(3553, textureId);
        if (dirty) {
            sendParamsToGL();
        }
    }

    public File getFile() {
        return file;
    }

    @Override
    public String toString() {
       return "Texture: " + file.getFileName();
    }
}
