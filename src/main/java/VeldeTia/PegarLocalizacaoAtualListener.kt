/*
 * Turns a completed location request into a LatLng for the callback and shows a toast with either
 * the coordinates or a failure message.
 */
package VeldeTia

import android.content.Context
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal class PegarLocalizacaoAtualListener(private val contexto: Context,

                                                       private val funcaoretono:(LatLng?)->(Unit)): OnCompleteListener<Location> {


        override fun onComplete(task: Task<Location>) {

            val localizacao = if (task.isSuccessful) task.result else null

                if(localizacao != null) {

                    // Here the toast is shown before the callback runs, which is the reverse of
                    // the order in the failure branch below.
                    veldetia.meutoast(contexto, LatLng(localizacao.latitude,localizacao.longitude).toString())

                    funcaoretono(LatLng(localizacao.latitude,localizacao.longitude))

                }else{

                    // Reached when the task failed or returned no location.
                    funcaoretono(null)
                    veldetia.meutoast(contexto, "LatLng a  busca falhou")

                }

        }


}
