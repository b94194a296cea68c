/*
 * Receives the result of a location request, turns it into a LatLng for the callback and reports
 * the outcome in a long toast.
 */
package VeldeTia

import android.content.Context
import android.location.Location
import android.widget.Toast
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal class MinhaLocalizacaoListener(private val nomeFucaoRetorno: (LatLng?) -> (Unit),
    private val contexto: Context): OnCompleteListener<Location> {
    override fun onComplete(task: Task<Location>) {
        // A failed task and a successful task with no location are handled the same way: the
        // callback gets null.
        var localizacao:Location?= if (task.isSuccessful) task.result else null
        var origem: LatLng

        if(localizacao == null )
        {
            nomeFucaoRetorno(null)

            Toast.makeText(contexto,"A Buca da Loclizacao Falhou",Toast.LENGTH_LONG).show()
        }
        else {

            origem = LatLng(localizacao.latitude, localizacao.longitude)
            // The callback runs before the toast is shown.
            nomeFucaoRetorno(origem)
            Toast.makeText(contexto, "Localização: " + origem.toString(), Toast.LENGTH_LONG).show()
        }
    }


}
