package com.dalmenia.betdroid_lib.ui.activity

import androidx.core.content.FileProvider

/**
 * A distinct subclass lets this provider have its own manifest entry.
 */
class GvcDocUploadFileprovider : FileProvider()
