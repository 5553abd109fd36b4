// Stand-in for AndEngine (org.andengine), which no registry serves: written from this project's calls; draws nothing.
package org.andengine.opengl.vbo;

// Nothing is drawn, so there are no vertex buffers to manage.
public class VertexBufferObjectManager {
}
