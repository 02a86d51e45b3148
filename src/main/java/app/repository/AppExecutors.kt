package app.repository

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The resources' background work: diskIO runs the database writes of the server answers.
 */
class AppExecutors(val diskIO: Executor = Executors.newSingleThreadExecutor())
