package video

/**
 * VideoCapture role: the use case whose stream update is awaited.
 */
class VideoOutputUseCase
