// Stand-in for AndEngine (org.andengine), which no registry serves: written from this project's calls; draws nothing.
package org.andengine.engine.options.resolutionpolicy;

// The surface fills the view: touches scale by camera size / view size.
public class FillResolutionPolicy implements IResolutionPolicy {
}
