package com.zentaro.sleep.first.player.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.u

/**
 * Only exposes the repository. It has no state or methods of its own.
 */
class SaveAudioViewModel constructor(val repository: u) : ViewModel()
