package smile

import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.SmilesCounter

/** Takes the server's new smile and unsmile counts onto the post; an answer without them changes nothing. */
internal fun GarlaVel.applyCounts(counter: SmilesCounter?) {
    counter ?: return
    num.smiles = counter.numSmiles
    num.unsmiles = counter.numUnsmiles
}
