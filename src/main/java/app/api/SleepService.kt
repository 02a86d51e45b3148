package app.api

/**
 * Held by SleepRepository beside ApiService; nothing calls into it.
 */
class SleepService
