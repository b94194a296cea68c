/*
 * Shows the service orders scheduled for one team on a chosen programming date, with buttons to
 * refresh the list or leave. onCreate reads the team and user values from the launching intent and
 * fills the date spinner from OrdemServicoDAO. It then wires the buttons and taps the refresh
 * button itself, so the list loads at once. The refresh handler checks the selected date against
 * dd-MM-yyyy, asks the DAO for that date's orders for idequipe, and hands them to
 * Adapter_Gestao_envio_Os_Empresa. The spinner must be filled before that first tap, because the
 * handler reads its selected item.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ralsaRia.Adapter_Gestao_envio_Os_Empresa
import ralsaRia.OrdemServicoDAO

class GestaoEnvioOsAEmpresa : AppCompatActivity() {

    /**
     * Set to this activity in onCreate and used by the progress dialog, alerts, toasts and DAO
     * calls; reading it before then throws.
     */
    lateinit var contexto: Context
    lateinit var progressobar: veldetia.MeuProgressBar;
    var username: String = "";
    var password: String = "";
    /**
     * Overwritten from the intent in onCreate; the same value filters both the date list and the
     * orders list.
     */
    var idequipe: String = "000";
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gestao_envio_os_aempresa)
        contexto = this;
        progressobar = veldetia.MeuProgressBar(contexto, "Aguarde...");
        val datahojeinfo = findViewById(R.id.txtdatahoje) as TextView;
        datahojeinfo.setText("  Hoje: " + veldetia.DataSistema());

        val recyclerView: RecyclerView = findViewById(R.id.RecicleEnvioOsAEmpresa) as RecyclerView
        recyclerView.itemAnimator = DefaultItemAnimator()
            // This three-column grid lasts only until the first refresh, which replaces it with a
            // LinearLayoutManager.
            recyclerView.layoutManager = GridLayoutManager(this, 3);
        // A missing extra becomes the text "null" through toString(), not a Kotlin null.
        username = intent.getStringExtra("username").toString();
        password = intent.getStringExtra("password").toString();
        nomeequipe = intent.getStringExtra("nomeequipe").toString();
        idequipe = intent.getStringExtra("idequipe").toString();
        idusuario = intent.getStringExtra("idusuario").toString();
        val txtnomeequipe = findViewById(R.id.textnomeequipe) as TextView;
        txtnomeequipe.setText(nomeequipe);
        val txtidequipe = findViewById(R.id.textidequipe) as TextView;
        txtidequipe.setText(idequipe);
        montarspinnerdataprogramacao();

        val btnsair = findViewById(R.id.BtnSairEnvioMatEmpresa) as ImageView
        btnsair.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish();
            }
        })
        val btnatualiazr = findViewById(R.id.BtnAtualizarRecicleVioEnvioWebservice) as ImageView
        btnatualiazr.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The date comes straight from the spinner entry, so every DAO-supplied date must
                // use the day-month-year dash form to pass.
                if(!veldetia.ValidaData("dd-MM-yyyy",(findViewById(R.id.spinnerrdataprogramacao) as Spinner).selectedItem.toString())){
                    veldetia.meualert(contexto,"Erro ao Imputar data Programacao","Informe no Formato DD-MM-YYYY","OK")
                }else {
                    progressobar.ShowDialog();
                    try {
                        // The DAO query runs on the UI thread while the dialog is showing; any
                        // exception it throws is caught below and shown in an alert.
                        val adaptersincronizar = Adapter_Gestao_envio_Os_Empresa(
                            OrdemServicoDAO(contexto).listar(((findViewById(R.id.spinnerrdataprogramacao) as Spinner).selectedItem.toString()), idequipe)
                        )
                        val recyclerView: RecyclerView? = findViewById(R.id.RecicleEnvioOsAEmpresa) as RecyclerView?
                        recyclerView?.layoutManager = LinearLayoutManager(getApplicationContext())
                        recyclerView?.adapter = adaptersincronizar
                        adaptersincronizar.notifyDataSetChanged()
                    } catch (e: Exception) {
                        progressobar.FecharDialog();
                        veldetia.meualert(contexto, "Erro ao Listar os", e.toString(), "OK");
                    }
                }
                // Runs on every path, so the dialog is closed a second time after a caught
                // exception, and the completion toast also appears after a failed check or a
                // listing error.
                progressobar.FecharDialog();
                veldetia.meutoast(contexto, "Atualização Lista Completada");
            }
        })
        // Simulates a tap so the first date's orders show as soon as the screen opens.
        btnatualiazr.performClick();
    }
    /**
     * Fills the date spinner with the dates the DAO returns for idequipe, so onCreate must set
     * idequipe first; the first date is selected whenever the list is not empty.
     */
    fun montarspinnerdataprogramacao(){
        val daoojb = OrdemServicoDAO(contexto)
        val dados = daoojb.listardataprogramacaoporequipe(contexto, idequipe);
        val dataAdapter = ArrayAdapter(contexto, android.R.layout.simple_spinner_item, dados as List<String>)
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val sItems = findViewById(R.id.spinnerrdataprogramacao) as Spinner
        sItems.adapter = dataAdapter
        if (sItems.getAdapter().getCount() > 0) {
            sItems.setSelection(0);
        }
    }
}
