package com.EasyMovieTexture;

/**
 * Stand-in for the player class of the Easy Movie Texture Unity plugin, which no registry serves.
 * Holds only the focus id that the Unity scripts set and AdaptiveFocusEvaluator reads.
 */
public class EasyMovieTexture {

	public static String currentFormatIndex;
}
