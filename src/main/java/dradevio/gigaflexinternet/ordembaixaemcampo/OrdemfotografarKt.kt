package dradevio.gigaflexinternet.ordembaixaemcampo

val PERMISSION_REQUEST_CODE: Int = 101
val REQUEST_IMAGE_CAPTURE: Int = 1
/**
 * Shared across the package. It stays null until a photo path is assigned.
 */
var mCurrentPhotoPath: String? = null
