package checker

/**
 * LoadCancelled stops a load (already cached or already loading); Proceed goes on to load.
 */
enum class CheckResult {
    LoadCancelled, Proceed
}
