/*
 * Stand-in for the ListenableFuture a CameraX surface processor request yields (renamed
 * futures.ProcessorRequest).
 */
package futures;

import concurrent.CameraXWrapper;

public class ProcessorRequest extends CameraXWrapper {
}
