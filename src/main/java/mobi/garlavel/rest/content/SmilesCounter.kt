/*
 * Holds smile and unsmile counts from JSON; absent keys leave zero.
 */
package mobi.garlavel.rest.content

import com.google.gson.annotations.SerializedName

class SmilesCounter {

    @field:SerializedName("num_smiles")
    var numSmiles: Int = 0

    @field:SerializedName("num_unsmiles")
    var numUnsmiles: Int = 0

}
