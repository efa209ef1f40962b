package selection

/** A list whose rows can stand selected hands their adapter positions to those that draw the selection. */
interface SelectedPositionsSource {
    fun getSelectedPositions(): List<Int>
}
