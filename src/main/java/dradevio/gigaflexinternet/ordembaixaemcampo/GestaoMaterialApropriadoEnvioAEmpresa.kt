/*
 * Lists, for one team and a chosen programming date, the rows returned by
 * OrdemServicoDAO.ListamaterialapropriadoEnvioEmpresa, with buttons to refresh or leave. onCreate
 * stores the activity in a file-level context, reads the team and user values from the intent and
 * fills the date spinner. It then wires the buttons and taps refresh itself, so the rows load at
 * once. The refresh handler checks the selected date against dd-MM-yyyy before querying and hands
 * the result to Adapter_Gestao_envio_Material_apropriado_Empresa. The spinner must be filled
 * before that first tap, because the handler reads its selection.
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

import ralsaRia.Adapter_Gestao_envio_Material_apropriado_Empresa
import ralsaRia.OrdemServicoDAO

/**
 * A file-level reference to the running activity, set in each onCreate so that code outside the
 * class can reach a context; it keeps the last activity created, and reading it before any
 * onCreate throws.
 */
lateinit var contextoMaterialApropriadoAEmpresa: Context

class GestaoMaterialApropriadoEnvioAEmpresa : AppCompatActivity() {

    lateinit var contexto: Context;
    lateinit var progressobar: veldetia.MeuProgressBar;
    var username: String = "";
    var password: String = "";
    /**
     * Replaced by the intent value in onCreate; it is passed to both the date query and the
     * listing query.
     */
    var idequipe: String = "00";

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gestao_material_apropriado_envio_aempresa)
        contexto = this;
        // Must run before anything outside the class reads the file-level context.
        contextoMaterialApropriadoAEmpresa=contexto;
        progressobar = veldetia.MeuProgressBar(contexto, "Aguarde...");
        val datahojeinfo = findViewById(R.id.txtdatahoje) as TextView;
        datahojeinfo.setText("  Hoje: " + veldetia.DataSistema());


        val recyclerView: RecyclerView = findViewById(R.id.RecicleEnvioMaterialApropriadoAEmpresa) as RecyclerView
        recyclerView.itemAnimator = DefaultItemAnimator()
        // Only until the first refresh, which installs a LinearLayoutManager instead.
        recyclerView.layoutManager = GridLayoutManager(this, 3);
        // A missing extra turns into the text "null", not a Kotlin null.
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

        val btnsair = findViewById(R.id.BtnSairMatApropr) as ImageView
        btnsair.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish();
            }
        })
        val btnatualiazr = findViewById(R.id.BtnAtualizarRecicleVioEnvioWebservice) as ImageView
        btnatualiazr.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // This spinner id must match the one filled in montarspinnerdataprogramacao, or
                // the check reads a different view.
                if(!veldetia.ValidaData("dd-MM-yyyy",(findViewById(R.id.spinnerrdataprogramacaoem) as Spinner).selectedItem.toString())){
                    veldetia.meualert(contexto,"Erro ao Imputar data Programacao","Informe no Formato DD-MM-YYYY","OK")
                }else {
                    progressobar.ShowDialog();
                    try {
                        // Unlike the order listing, this DAO call takes the context, then the team
                        // id, then the date, so the argument order matters when editing it.
                        val adaptersincronizar = Adapter_Gestao_envio_Material_apropriado_Empresa(
                            OrdemServicoDAO(
                                contexto
                            ).ListamaterialapropriadoEnvioEmpresa( contexto,idequipe,(findViewById(R.id.spinnerrdataprogramacaoem) as Spinner).selectedItem.toString())
                        )
                        val recyclerView: RecyclerView? = findViewById(R.id.RecicleEnvioMaterialApropriadoAEmpresa) as RecyclerView?
                        recyclerView?.layoutManager = LinearLayoutManager(getApplicationContext())
                        recyclerView?.adapter = adaptersincronizar
                        adaptersincronizar.notifyDataSetChanged()
                    } catch (e: Exception) {
                        progressobar.FecharDialog();
                        // Errors here go to a dialog fragment rather than the alert the validation
                        // branch uses.
                        veldetia.meudialogfragment(contexto, "Erro ao Listar os", e.toString());
                    }
                }
                // Runs after both branches, so a caught error closes the dialog twice, and the
                // completion toast shows even after a failure.
                progressobar.FecharDialog();
                veldetia.meutoast(contexto, "Atualização Lista Completada");
            }
        })
        // Loads the rows for the first spinner date when the screen opens; this relies on the
        // spinner having been filled just above.
        btnatualiazr.performClick();
    }

    /**
     * Uses the same per-team date query as the order screen, so both screens offer the same dates
     * for a team; idequipe must already hold the intent value.
     */
    fun montarspinnerdataprogramacao(){
        val daoojb = OrdemServicoDAO(contexto)
        val dados = daoojb.listardataprogramacaoporequipe(contexto, idequipe);
        val dataAdapter = ArrayAdapter(contexto, android.R.layout.simple_spinner_item, dados as List<String>)
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val sItems = findViewById(R.id.spinnerrdataprogramacaoem) as Spinner
        sItems.adapter = dataAdapter
        // The first date is selected only when the DAO returned at least one.
        if (sItems.getAdapter().getCount() > 0) {
            sItems.setSelection(0);
        }
    }
}
