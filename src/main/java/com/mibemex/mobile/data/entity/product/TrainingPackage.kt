package com.mibemex.mobile.data.entity.product

/**
 * The TrainingPackage class represents a [GeneralProduct] tied to a trainer.
 * It extends the GeneralProduct class by adding the following fields: id, name, trainerId, trainerName,
 * trainerPhoto, mainImageUrl, trainingDuration, timeValidity, amount, introductoryClass, introductoryClassInclude,
 * clubIds, cityId.
 * It also overrides equals and hashCode and adds the field selectedAppointmentId.
 *
 * @param id Unique ID of the product.
 * @param name Name of the training package.
 * @param trainerId ID of the trainer associated with the training package.
 * @param trainerName Name of the trainer associated with the training package.
 * @param trainerPhoto Photo of the trainer associated with the training package.
 * @param mainImageUrl URL of the main image associated with the training package.
 * @param trainingDuration Duration of the training package.
 * @param timeValidity Time validity of the training package.
 * @param amount Amount of the training package.
 * @param introductoryClass Whether the product is an introductory class or not.
 * @param introductoryClassInclude Whether the product includes an introductory class or not.
 * @param gross Gross price.
 * @param firstMonthGross First month gross price.
 * @param cyclic Whether the product is cyclic or not.
 * @param selectedAppointmentId ID of the selected appointment.
 * @param clubNames Names of the clubs where the product is available.
 * @param clubIds IDs of the clubs where the product is available.
 * @param cityId ID of the city of the product.
 * @param selectedPersonalTrainerClubId ID of the club of the trainer the package was chosen with.
 */
data class TrainingPackage(
    val id: Long? = null,
    val name: String? = null,
    val trainerId: Long? = null,
    val trainerName: String? = null,
    val trainerPhoto: String? = null,
    val mainImageUrl: String? = null,
    val trainingDuration: Int? = null,
    val timeValidity: Int? = null,
    val amount: Float? = null,
    val introductoryClass: Boolean? = null,
    val introductoryClassInclude: Boolean? = null,
    val gross: Float? = null,
    val firstMonthGross: Float? = null,
    val cyclic: Boolean? = null,
    var selectedAppointmentId: Long? = null,
    val clubNames: List<String>? = null,
    val clubIds: List<Long>? = null,
    val cityId: Long? = null,
    val selectedPersonalTrainerClubId: Long? = null
) : GeneralProduct(id?.toLong() ?: 0, name, gross, cyclic, clubNames, trainerName, trainerPhoto) {

    /**
     * Compares this object to the specified object. The result is true if and only if the specified object is also a
     * TrainingPackage with the same id and the same selected appointment ID.
     *
     * @param other The object to compare this one against.
     * @return true if the objects are the same, false otherwise.
     */
    override fun equals(other: Any?): Boolean {
        // Equality uses only id and selectedAppointmentId. Two packages with null ids and no
        // selected appointment are equal even if every other field differs.
        if (other is TrainingPackage) {
            return other.id == this.id && other.selectedAppointmentId == this.selectedAppointmentId
        }
        return false
    }

    /**
     * Returns a hash code value for the object. This method is supported for the benefit of hash tables such as those
     * provided by HashMap in the Java Collections Framework. The general contract of hashCode is: Whenever it is invoked
     * on the same object more than once during an execution of a Java application, the hashCode method must consistently
     * return the same integer, provided no information used in equals comparisons on the object is modified. This
     * integer need not remain consistent from one execution of an application to another execution of the same application.
     *
     * @return the hash code of this object
     */
    override fun hashCode(): Int {
        // Must stay in step with equals. Because selectedAppointmentId is a var, changing it
        // alters the hash, so don't change it while the object is a HashSet element or HashMap
        // key. A null hashes as 0; for example, id 5 with no appointment gives 5.
        return id.hashCode() + selectedAppointmentId.hashCode()
    }

}
