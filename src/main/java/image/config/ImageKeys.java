/*
 * Defines three constant configuration keys, built from fixed names, for image destination,
 * replacement-text linking and size.
 */
package image.config;

import props.ConfigKey;

public abstract class ImageKeys {

    public static final ConfigKey imageDestination = new ConfigKey("image-destination");

    public static final ConfigKey imageReplacementTextIsLink = new ConfigKey("image-replacement-text-is-link");

    public static final ConfigKey imageSize = new ConfigKey("image-size");

}
