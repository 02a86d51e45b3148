/*
 * Abstract main-thread coroutine dispatcher type with no members of its own.
 */
package app.player.util

import kotlinx.coroutines.MainCoroutineDispatcher

abstract class MainDispatcherBase : MainCoroutineDispatcher()
