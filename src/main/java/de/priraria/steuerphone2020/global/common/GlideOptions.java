package de.priraria.steuerphone2020.global.common;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options of the app's {@link GlideRequests}: GlideRequests stores its options as
 * GlideOptions, copying plain {@link RequestOptions} into one.
 */
public final class GlideOptions extends RequestOptions {
}
