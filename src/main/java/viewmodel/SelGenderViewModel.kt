/*
 * Adds nothing to BaseViewModel; it has no requests of its own.
 */
package viewmodel

class SelGenderViewModel<V : Any> : BaseViewModel<V>()
