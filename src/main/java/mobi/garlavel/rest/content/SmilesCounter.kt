package mobi.garlavel.rest.content

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Both counts start at zero until set.
 */
class SmilesCounter {

    @field:JsonName("num_smiles")
    var numSmiles: Int = 0

    @field:JsonName("num_unsmiles")
    var numUnsmiles: Int = 0

}
