// Stand-in for AndEngine (org.andengine), which no registry serves: written from this project's calls; draws nothing.
package org.andengine.opengl.font;

// Fonts need no glyph textures here: Text is measured, not drawn.
public class FontManager {
}
