/*
 * Holds thirteen mutable boolean switches, all off by default, plus one method that turns on a
 * fixed subset.
 */
package unnamed

data class FeatureFlags(
    var flagOne: Boolean = false,
    var flagTwo: Boolean = false,
    var flagThree: Boolean = false,
    var flagFour: Boolean = false,
    var flagFive: Boolean = false,
    var flagSix: Boolean = false,
    var flagSeven: Boolean = false,
    var flagEight: Boolean = false,
    var flagNine: Boolean = false,
    var flagTen: Boolean = false,
    var flagEleven: Boolean = false,
    var flagTwelve: Boolean = false,
    var flagThirteen: Boolean = false
){

    /**
     * 使能诸多功能
     */
    fun enableBaseFlags(){
        // Only flags one, five, six and seven are set; the others keep whatever values they
        // already had.
        flagOne=true
        flagFive=true
        flagSix=true
        flagSeven=true
    }



}
