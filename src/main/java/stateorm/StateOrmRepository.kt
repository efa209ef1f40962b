package stateorm

import javax.inject.Inject

/**
 * Where a gallery saves and takes back its state between launches; set on the gallery fragment by
 * its injector.
 */
class StateOrmRepository @Inject constructor()
