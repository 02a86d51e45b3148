package app.player.util

import d7.d0_2
import d7.d1_2

/**
 * Abstract type of the main-thread dispatcher that MainHandlerFactory builds once.
 */
abstract class MainDispatcherBase : d1_2(), d0_2
