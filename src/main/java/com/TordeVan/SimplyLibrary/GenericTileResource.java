/*
 * Keeps one static pool of tiles, each pairing an image resource id with an optional text resource
 * id, and draws random selections from it. Callers first call resetWorkingSets, then fill the pool
 * with addToWorkingSets, then call selectFromWorkingSets. The pool is shared by every caller in
 * the process.
 */
package com.TordeVan.SimplyLibrary;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public class GenericTileResource {
	private int mText;
	private int mImage;
	private int mSound;
	private int mTranslation;
    private static final String TAG = "GenericTileResource";
	
    /**
     * Stays null until resetWorkingSets runs, and addToWorkingSets needs it non-null; a later
     * reset drops every tile added before.
     */
    private static ArrayList<GenericTileResource> mWorkingSets = null;

    private GenericTileResource(int imageID, int textID, int soundID, int translationID) {
        mText = textID;
        mImage = imageID;
        mSound = soundID;
        mTranslation = translationID;
    }
    
    private GenericTileResource(int imageID, int textID, int soundID) {
    	mText = textID;
    	mImage = imageID;
    	mSound = soundID;
    }
    
    private GenericTileResource(int imageID, int textID) {
        mText = textID;
        mImage = imageID;
    }

    /**
     * The text id keeps its default of 0 for an image-only tile.
     */
    private GenericTileResource(int imageID) {
    	mImage = imageID;
    }
    
	public int getTextID() {
		return mText;
	}
	
	public int getImageID() {
		return mImage;
	}

    public static void resetWorkingSets() {
        mWorkingSets = new ArrayList<GenericTileResource>();
    }

    public static void addToWorkingSets(int imgID, int textID) {
        mWorkingSets.add(new GenericTileResource(imgID, textID));
    }
    
    public static void addToWorkingSets(int imgID) {
        mWorkingSets.add(new GenericTileResource(imgID));
    }

    /**
     * Returns number tiles, or an empty list when the pool is null or has no tiles.
     */
    public static ArrayList<GenericTileResource> selectFromWorkingSets(int number) {
		ArrayList<GenericTileResource> returnList = new ArrayList<GenericTileResource>();
		Random random = new Random();
		int size, dice;
		
        if (mWorkingSets != null) {
        	size = mWorkingSets.size();
        	
        	// initialize indices
        	ArrayList<Integer> indices = new ArrayList<Integer>();
        	for (int i = 0; i < size; i++)
        		indices.add(i);	
        
        	// Picks without replacement until every tile has been used once, then refills the
        	// indices, so repeats come only after a full pass. With 3 tiles and number 5, the
        	// first 3 picks are distinct and the last 2 may repeat earlier ones.
        	for (int i = 0; i < number && size > 0; i++) {
        		// if we have used up all the indices, reinitialize them.
        		if (indices.size() == 0)
        			for (int j = 0; j < size; j++)
        				indices.add(j);
        		
            	dice = random.nextInt(indices.size());
            	
            	returnList.add(mWorkingSets.get(indices.get(dice)));
            	// remove(int) removes by position, so this drops the index just chosen.
            	indices.remove(dice);	// so that we would not pick it again
        	}
        	
        	return returnList;
        }
        
        Log.e(TAG, "!!!ERROR!!!---------- workingSets is null, need to call getWorkingSets first.");
       	return returnList;
    }
}
