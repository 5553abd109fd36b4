// Stand-in for AndEngine (org.andengine), which no registry serves: written from this project's calls; draws nothing.
package org.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
