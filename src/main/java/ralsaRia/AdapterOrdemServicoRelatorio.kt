/*
 * Shows each service-order report as a filled-in row in a RecyclerView, and lets the user capture
 * or view a saved image of that row. onCreateViewHolder inflates the row layout, and ViewHolder
 * looks up every child view once. onBindViewHolder then fills those views from the
 * Ordem_classe_campos at that position and turns some stored codes into text through
 * OrdemServicoDAO and veldetia lookups. It also attaches two click handlers. Tapping the row
 * stores a Base64 string made from the row view. Tapping the view button reads that string back
 * and shows it as a bitmap in a dialog.
 */
package ralsaRia

import VeldeTia.veldetia

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import dradevio.gigaflexinternet.ordembaixaemcampo.contexoordemservicorelatorio
import dradevio.gigaflexinternet.ordembaixaemcampo.nomeequipe
import dradevio.gigaflexinternet.ordembaixaemcampo.R

/**
 * Takes the list to display and a Context. The list is kept only as given at construction, and
 * getItemCount and every bind read it directly.
 */
class AdapterOrdemServicoRelatorio constructor(
    private var items: ArrayList<Ordem_classe_campos>,
    private var contextoadapter: Context,
) :
    RecyclerView.Adapter<AdapterOrdemServicoRelatorio.ViewHolder>() {

    /**
     * Two contexts are in use. contextoclasse comes from the imported top-level
     * contexoordemservicorelatorio and is used for the code-to-text lookups, the signature images
     * and the cable-calculation alert. contextopublico is the constructor argument and backs the
     * single OrdemServicoDAO shared by all binds.
     */
    var contextoclasse: Context = contexoordemservicorelatorio;
    var contextopublico: Context = contextoadapter;
    var classordemdao = OrdemServicoDAO(contextopublico);


    /**
     * Multiplies by 100, rounds to the nearest Int with Math.round(Float), then divides by 100f to
     * get a Float back. For example, 3.456 gives 345.6, which rounds to 346 and becomes 3.46.
     */
    fun RoundFloat2CasasDecimais(valor: Float): Float {
        return Math.round(valor * 100f) / 100f
    }


    /**
     * Runs for every bind, including recycled holders, so each text view is set again here. The
     * click listeners capture the position passed to this call and read items at that index when
     * clicked.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.BtnVerRelatorioOs.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var contexto_verrelatorio = v.context;
                var ordem_selecionada = items.get(position).ordem;
                val id_bd = items.get(position).id;
                var ordembd = OrdemServicoDAO(v.context);
                // Loads the saved report string for this row's id. A null or empty result means
                // nothing has been captured yet, so an alert is shown and no dialog opens.
                var relatorio_bd =  ordembd.Buscarelatorioosbase64(v.context,id_bd)
                if(relatorio_bd.isNullOrEmpty()){

                    veldetia.meualert(
                        v.context,
                        "Imagem Relatório",
                        "Relatório ainda Não Salvo",
                        "OK"
                    );
                    return;
                }
                // Base64.decode throws on malformed input. If the bytes are not an image,
                // decodeByteArray returns null, and assigning that to the non-null Bitmap throws.
                // Both cases land in the catch and show the exception text in an alert.
                try {
                    val encodeByte: ByteArray =
                        Base64.decode(relatorio_bd, Base64.NO_WRAP)
                    val bitmap: Bitmap =
                        BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.size)
                    val mpopupviewmap = LayoutInflater.from(contexto_verrelatorio)
                        .inflate(R.layout.verrelatorioossalvo, null)
                    val alertdialog =
                        AlertDialog.Builder(contexto_verrelatorio)
                    alertdialog.setView(mpopupviewmap)
                    alertdialog.setTitle("Relatório Ordem de Servico Salvo")
                    // show() comes before dialog.findViewById because the dialog's window content
                    // exists only after it is shown. The close icon is found through
                    // mpopupviewmap, which is the same inflated tree.
                    val dialog = alertdialog.show()
                    val img: ImageView = dialog.findViewById(R.id.ImgRelatorioOsSalvo)
                    img.setImageBitmap(bitmap)
                    var imgsair: ImageView =
                        mpopupviewmap.findViewById(R.id.BtnSairVerRelatorioSalvo)
                    imgsair.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            dialog.dismiss()
                        }
                    })
                } catch (e: Exception) {
                    veldetia.meualert(
                        v.context,
                        "Erro ao Decodificaar Assinatura Técnico",
                        e.toString(),
                        "OK"
                    );
                }


           }

        })

        // Tapping the whole row saves an image of it. Two gates come first, checked in order: the
        // client signature must be present, and the sent-to-client lookup must not return "S".
        // Either failure shows an alert and saves nothing.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var contexto_escolheopcaorelatorio = v.context;
                var ordem_selecionada = items.get(position).ordem;
                val id_bd = items.get(position).id;
                var timestamp =    veldetia.buscarNoBdSerelatosenviadoemailcliente(contexto_escolheopcaorelatorio,id_bd);
                var assinaturacliente = items.get(position).assinaturacliente;
                //------------------------------------------------------------
                if(assinaturacliente.isNullOrEmpty()){
                    veldetia.meualert(v.context,"Operação não Permitida","Relatório Ainda Não Assinado pelo Cliente.","OK");
                    return;
                }
                if(timestamp == "S") {
                    veldetia.meualert(v.context,"Operação não Permitida","Relatório Já Enviado Cliente.","OK");
                    return;
                }
                // oculta os botões para não aparecerem na imagem do relatório
                holder.BtnVerRelatorioOs.setVisibility(View.INVISIBLE);
                // INVISIBLE keeps the hidden views' space in the layout, so the captured row keeps
                // the same size and positions as on screen.
                holder.LinearrRelatorioOs.setVisibility(View.INVISIBLE);
                val strbase64 = veldetia.View_To_BitmapBase64(v.context, v);
                veldetia.SalvarRelatorioosbase64(v.context, id_bd, strbase64);
                // Visibility is restored only after capture and save. Moving these lines earlier
                // would put the controls into the saved image.
                holder.BtnVerRelatorioOs.setVisibility(View.VISIBLE);
                holder.LinearrRelatorioOs.setVisibility(View.VISIBLE);
            }
        })


        // campotxt is reused for each field assignment. The safe-call only matters if a holder
        // field were null, since every field is assigned in ViewHolder's init.
        val data: Ordem_classe_campos = items.get(position);
        var campotxt : TextView? = null;
        // setar campos in
        campotxt = holder.txtordem;
        campotxt?.setText(data.ordem);
        campotxt = holder.txtdataprogramacao;
        campotxt?.setText(data.dataprogramacao);
        campotxt = holder.txtdescricaotiposervido;
        campotxt?.setText(data.descricaotiposervido);
        campotxt = holder.txtnomecliente;
        campotxt?.setText(data.nomecliente);
        campotxt = holder.txtenderecocliente;
        campotxt?.setText(data.enderecocliente);
        campotxt = holder.txtbairrocliente;
        campotxt?.setText(data.bairrocliente);
        campotxt = holder.txtcidadeendcli;
        campotxt?.setText(data.cidadeendcli);
        //
        campotxt = holder.txthoje;
        campotxt?.setText(veldetia.DataSistema());
        campotxt = holder.txtnometecnico;
        campotxt?.setText(nomeequipe);
        campotxt = holder.txtvalorpadrao;
        campotxt?.setText(data.valorpadrao);
        campotxt = holder.txtcomplementoendcli;
        campotxt?.setText(data.complementoendcli);
        campotxt = holder.txtproblemaidentificado;
        // Cleared on every bind so a recycled holder does not keep the previous order's
        // description when this order has none.
        campotxt?.setText("");



        // When a problem code is present, the displayed text is the DAO's description for that
        // code, not the code itself.
        if(!data.problemaidentificado.isNullOrEmpty()){
            classordemdao.buscadescratdordem_problemaidentificado(contextopublico,data.problemaidentificado);
            campotxt = holder.txtproblemaidentificado;
            campotxt?.setText(classordemdao.buscadescratdordem_problemaidentificado(contextopublico,data.problemaidentificado));
        }

        var campo: TextView;
        var strgato: String;
        // Only the exact value "S" shows "SIM". Any other value, including null or lowercase "s",
        // shows "NÃO".
        campo = holder.txtreceberemmaos;
        strgato = "NÃO";
        if (data.receberemmaos == "S") {
            strgato = "SIM";
        }
        campo.setText(strgato);
        //----------------------------------------

        campo = holder.txtperiodoatendimento;
        // Same pattern as above: "S" in atd_tarde shows "TARDE", and anything else shows "MANHÃ".
        strgato = "MANHÃ";
        if (data.atd_tarde == "S") {
            strgato = "TARDE";
        }
        campo.setText(strgato);
        campotxt =  holder.txtobservacao;
        campotxt?.setText(data.observacao);
        campotxt =  holder.txtcpfcliente;
        campotxt?.setText(data.cpfcliente);
        campotxt = holder.txtidentidadecliente;
        campotxt?.setText(data.identidadecliente);
        campotxt = holder.txttelefonescliente;
        campotxt?.setText(data.telefonescliente);
        campotxt = holder.txtcelularcliente;
        campotxt?.setText(data.celularcliente);
        // The network-type code is turned into display text by the veldetia lookup, using
        // contextoclasse. The same is done below for resultado and for the reason an order was not
        // carried out.
        strgato = veldetia.buscadescricaotiporedecliente(contextoclasse,data.tiporedecliente);
        campotxt = holder.txttiporedecliente;
        campotxt?.setText(strgato);
        campotxt = holder.txtvalorservico;
        campotxt?.setText(data.valorpadrao);
        campotxt = holder.txtvalorcobrado;
        campotxt?.setText(data.valorservico);
        campotxt =  holder.txtservicoparcelas;
        campotxt?.setText(data.servicoparcelas);
        campotxt =  holder.txtplanofidelidade;
        campotxt?.setText(data.planofidelidade);
        campotxt =  holder.txtcomodato;
        campotxt?.setText(data.comodato);
        campotxt =  holder.txtvalorcomodato;
        campotxt?.setText(data.valorcomodato);
        campotxt =  holder.txtdatavisita;
        campotxt?.setText(data.datavisita);
        campotxt =  holder.txthorachegada;
        // Hour and minute are joined as stored, with no padding. For example, "8" and "5" give
        // "8:5", and a null part would appear as the text "null".
        campotxt?.setText(data.horachegada+":"+data.minutochegada);
        campotxt =  holder.txthorasaida;
        campotxt?.setText(data.horasaida+":"+data.minutosaida);
        campotxt =  holder.txtobservacaoatend;
        campotxt?.setText(data.observacaoatend);
        strgato = veldetia.buscadescrresultadoordemservico(contextoclasse,data.resultado);
        campotxt =  holder.txtresultado;
        campotxt?.setText(strgato);
        var motivonaorealizadescr = "";
        // The reason lookup is skipped only for an exact empty string, which leaves the field
        // blank. Any other value, null included, is passed to the lookup.
        if(data.motivonaorealizacao != "") {
            motivonaorealizadescr = veldetia.buscadeescrmotivonaorealizservico(contextoclasse, data.motivonaorealizacao);
        }
        campotxt = holder.txtmotivonaorealizacao;
        campotxt?.setText(motivonaorealizadescr);
        //-------------------------------------------------------------
        holder.txtcabonaobrindado_inicio.setVisibility(View.INVISIBLE);
        holder.txtcabonaobrindado_fim.setVisibility(View.INVISIBLE);
        holder.txtcabonaobrindado_gasto.setVisibility(View.INVISIBLE);
        //-------------------------------------------------------------
        campotxt =  holder.txtcabonaobrindado_inicio;
        campotxt?.setText(data.cabonaobrindado_inicio);
        campotxt =  holder.txtcabonaobrindado_fim;
        campotxt?.setText(data.cabonaobrindado_fim);
        campotxt =  holder.txtcabonaobrindado_gasto;
        // "0.00" is the default that stays in place when the calculation below fails to parse
        // either value.
        campotxt?.setText("0.00");
        //-------------------------------------------------------------
        // faz o calculo do gasto cabe nao brindado
        var metrosgasto:Float ="0".toFloat();
        var textoinicio = holder.txtcabonaobrindado_inicio.text.toString();
        var textofim = holder.txtcabonaobrindado_fim.text.toString();
        try
        {
         // An empty or non-numeric reading makes toFloat throw NumberFormatException. The catch
         // then shows an alert on every bind of that row, and the spent field keeps "0.00".
         var inicio = textoinicio.toFloat();
         var fim = textofim.toFloat();
         var gasto:Float;
         // Gives the absolute difference, so reversed readings still produce a positive value. For
         // example, start 120.5 and end 80 give 40.5. The result is shown via Float.toString, so
         // 40.5 appears as "40.5", not "40.50".
         if(fim >= inicio)
            gasto = fim - inicio;
         else
            gasto = inicio - fim;
        campotxt =  holder.txtcabonaobrindado_gasto;
        campotxt?.setText(RoundFloat2CasasDecimais(gasto).toString());
        }
        catch (e: Exception) {
            veldetia.meualert(
                contextoclasse,
                "Calculo Gato Cabo Rede",
                e.toString(),"OK")
        }
        //-------------------------------------------------------------
        veldetia.imputarbase64toimagem(contextoclasse,holder.ImgAssinaturaTecnico,data.assinaturatecnico);
        // Both signature ImageViews are filled from the stored strings for this row. The
        // technician's signature is set on the line above, the client's on this one.
        veldetia.imputarbase64toimagem(contextoclasse,holder.ImgAssinaturaCliente,data.assinaturacliente);
        // Fim Assinatura do Cliente
        //************************************************************
     }//-----------------------------------------------------------


    /**
     * attachToRoot is false because RecyclerView attaches the row itself. The parent is still
     * passed so the row's layout params are taken from the layout resource.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.user_list_row_relagtorioordemservico, parent, false)
        return ViewHolder(view)
    }

    /**
     * Reflects the list handed to the constructor. This adapter has no method that replaces or
     * edits that list.
     */
    override fun getItemCount(): Int {
        return this.items.size;
    }

    /**
     * Looks up each child view once per holder so that binds do not search the view tree again.
     * Each lateinit field is assigned in init, before onBindViewHolder can read it.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        lateinit var txtproblemaidentificado:TextView ;
        lateinit var LinearrRelatorioOs:LinearLayout ;
        lateinit var txtordem: TextView;
        lateinit var txtdataprogramacao: TextView;
        lateinit var txtdescricaotiposervido: TextView;
        lateinit var txtnomecliente: TextView;
        lateinit var txtenderecocliente: TextView;
        lateinit var txtbairrocliente: TextView;
        lateinit var txtcidadeendcli: TextView;
        lateinit var txthoje: TextView;
        lateinit var txtnometecnico: TextView;
        lateinit var txtvalorpadrao: TextView;
        lateinit var txtreceberemmaos: TextView;
        lateinit var txtperiodoatendimento: TextView;
        lateinit var txtobservacao:TextView;
        lateinit var txtcomplementoendcli:TextView;
        lateinit var txtcpfcliente:TextView;
        lateinit var txtidentidadecliente:TextView;
        lateinit var txttelefonescliente:TextView;
        lateinit var txtcelularcliente:TextView;
        lateinit var txttiporedecliente:TextView;
        lateinit var txtvalorservico:TextView;
        lateinit var txtvalorcobrado:TextView;
        lateinit var txtservicoparcelas:TextView;
        lateinit var txtplanofidelidade:TextView;
        lateinit var txtcomodato:TextView;
        lateinit var txtvalorcomodato:TextView;
        lateinit var txtdatavisita: TextView;
        lateinit var txthorachegada:TextView;
        lateinit var txthorasaida:TextView;
        lateinit var txtresultado:TextView;
        lateinit var txtmotivonaorealizacao:TextView;
        lateinit var txtcabonaobrindado_inicio:TextView;
        lateinit var txtcabonaobrindado_fim:TextView;
        lateinit var ImgAssinaturaTecnico:ImageView;
        lateinit var ImgAssinaturaCliente:ImageView;
        lateinit var BtnVerRelatorioOs : ImageView;
        lateinit var txtobservacaoatend : TextView;
        lateinit var txtcabonaobrindado_gasto:TextView;




       //------------------------------------------------------------+
     init {
           LinearrRelatorioOs  = row.findViewById(R.id.LinearrRelatorioOs);
           txtproblemaidentificado  = row.findViewById(R.id.txtproblemaidentificado);
           // The order-number field is bound to R.id.txttermoadesaonumero, so that id in the
           // layout must stay in sync with this line, not with the field's name.
           txtordem  = row.findViewById(R.id.txttermoadesaonumero);
           //----------------------------------------
           txtdataprogramacao = row.findViewById(R.id.txtdataprogramacao);
           txtdescricaotiposervido = row.findViewById(R.id.txtdescricaotiposervido);
           txtnomecliente = row.findViewById(R.id.txtnomecliente);
           txtenderecocliente = row.findViewById(R.id.txtenderecocliente);
           txtbairrocliente = row.findViewById(R.id.txtbairrocliente);
           txtcidadeendcli = row.findViewById(R.id.txtcidadeendcli);
           txthoje = row.findViewById(R.id.txthoje);
           txtnometecnico = row.findViewById(R.id.txtnometecnico);
           txtvalorpadrao = row.findViewById(R.id.txtvalorpadrao);
           txtreceberemmaos = row.findViewById(R.id.txtreceberemmaos);
           txtperiodoatendimento = row.findViewById(R.id.txtperiodoatendimento);
           txtobservacao = row.findViewById(R.id.txtobservacao);
           txtcomplementoendcli = row.findViewById(R.id.txtcomplementoendcli);
           txtcpfcliente = row.findViewById(R.id.txtcpfcliente);
           txtidentidadecliente = row.findViewById(R.id.txtidentidadecliente);
           txttelefonescliente = row.findViewById(R.id.txttelefonescliente);
           txtcelularcliente = row.findViewById(R.id.txtcelularcliente);
           txttiporedecliente = row.findViewById(R.id.txttiporedecliente);
           txtvalorservico = row.findViewById(R.id.txtvalorservico);
           txtvalorcobrado = row.findViewById(R.id.txtvalorcobrado);
           txtservicoparcelas = row.findViewById(R.id.txtservicoparcelas);
           txtplanofidelidade = row.findViewById(R.id.txtplanofidelidade);
           txtcomodato = row.findViewById(R.id.txtcomodato);
           txtvalorcomodato = row.findViewById(R.id.txtvalorcomodato);
           txtdatavisita = row.findViewById(R.id.txtdatavisita);
           txthorachegada = row.findViewById(R.id.txthorachegada);
           txthorasaida = row.findViewById(R.id.txthorasaida);
           txtresultado = row.findViewById(R.id.txtresultado);
           txtmotivonaorealizacao = row.findViewById(R.id.txtmotivonaorealizacao);
           txtcabonaobrindado_inicio = row.findViewById(R.id.txtcabonaobrindado_inicio);
           txtcabonaobrindado_fim = row.findViewById(R.id.txtcabonaobrindado_fim);
           ImgAssinaturaTecnico = row.findViewById(R.id.ImgAssinaturaTecnico);
           ImgAssinaturaCliente = row.findViewById(R.id.ImgAssinaturaCliente);
           BtnVerRelatorioOs = row.findViewById(R.id.BtnVerRelatorioOs);
           txtobservacaoatend = row.findViewById(R.id.txtobservacaoatend);
           txtcabonaobrindado_gasto = row.findViewById(R.id.txtcabonaobrindado_gasto);
       }
    }
}
