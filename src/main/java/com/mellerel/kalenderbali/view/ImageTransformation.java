package com.mellerel.kalenderbali.view;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * The avatar crop of the comment rows: Glide's circle crop of the loaded bitmap.
 */
public class ImageTransformation extends CircleCrop {
}
