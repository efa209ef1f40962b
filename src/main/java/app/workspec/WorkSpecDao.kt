/*
 * Declares the data-access operations for work specs, addressed by a String id, with ExtraDetails
 * as the stored record type. State is expressed with WorkInfo.State, and inputs and outputs use
 * androidx.work Data. The methods cover lookup by id, tag or name, state and attempt bookkeeping,
 * scheduling queries bounded by a limit, and deletion. No implementation is declared here.
 */
package app.workspec

import android.annotation.SuppressLint
import androidx.work.Data
import androidx.work.WorkInfo
import kotlinx.coroutines.flow.Flow

/**
 * Suppresses the lint warning about missing nullness annotations across this interface's
 * declarations.
 */
@SuppressLint("UnknownNullness")
interface WorkSpecDao {
    fun getWorkSpecById(id: String): ExtraDetails?

    fun insertWorkSpec(workSpec: ExtraDetails)

    fun getIdsByTag(tag: String): List<String>

    /**
     * Takes the state first and the id second, unlike most methods here, which lead with the id.
     */
    fun updateState(state: WorkInfo.State, id: String): Int

    fun getState(id: String): WorkInfo.State?

    fun getRunAttemptCount(id: String): Int

    fun getEligibleWorkSpecs(maxLimit: Int): List<ExtraDetails>

    fun getAllEnqueued(): List<ExtraDetails>

    fun getRunningWorkSpecs(): List<ExtraDetails>

    fun getAllWork(): List<ExtraDetails>

    fun getWorkSpecsStartingAt(startingAt: Long): List<ExtraDetails>

    fun getScheduledWorkSpecs(schedulerLimit: Int): List<ExtraDetails>

    fun setOutput(id: String, output: Data)

    fun getWorkInfoByName(name: String): List<ExtraDetails.WorkInfoPojo>

    fun getIdsByName(name: String): List<String>

    /**
     * Flow variant of the unfinished check, for observing changes over time, whereas
     * countUnfinished returns a single count.
     */
    fun observeUnfinished(): Flow<Boolean>

    fun countUnfinished(): Int

    fun getAllWorkCount(): Int

    fun delete(id: String)

    fun getInputs(id: String): List<Data>

    fun resetStatus(id: String)

    fun setStopReason(id: String, stopReason: Int)

    fun markStarted(id: String, startTime: Long): Int

    fun setEnqueueTime(id: String, enqueueTime: Long)

    fun setGeneration(id: String, overrideGeneration: Int)

    fun getGeneration(id: String): Int

    fun getDelayMillis(id: String): Int
}
