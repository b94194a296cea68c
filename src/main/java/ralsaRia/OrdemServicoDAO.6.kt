package ralsaRia

import VeldeTia.veldetia
import android.content.ContentValues
import android.content.Context
import db.GerenciadorDB

// Data access for service orders and the material stock used by the teams.
public class OrdemServicoDAO(context: Context, private val conexao: GerenciadorDB) {

    /**
     * Stamps the system date into dataenviowebmailempresa on the ordemservico row.
     * Integer.parseInt runs before the try, so a non-numeric idString throws to the caller and no
     * alert is shown. The parsed value is turned back to text for the argument, so "007" matches
     * id 7.
     */
    public fun regitrarlogenviobaixawebservice(contexto: Context, idString: String){
        val banco =  conexao.getWritableDatabase()
        val parID = Integer.parseInt(idString)
        try {
            val r = ContentValues()
            r.put("dataenviowebmailempresa", veldetia.DataSistema())

            banco.update("ordemservico", r, " id=?",
                arrayOf(parID.toString()) )
            veldetia.meualert(contexto,"Log Envio Baixa Ordem a Empresa",
                "Log Gravado com Sucesso...","OK")
        } catch (ex: Exception) {
            veldetia.meualert(contexto,"Log Envio Baixa Ordem a Empresa", ex.toString() ,"OK")
        }
        banco.close()
    }

    /**
     * Same as the ordemservico log, but stamps dataenvioempresa on the termoaditivo row. A
     * non-numeric idString also throws before the try.
     */
    public fun regitrarlogenviotermoaditivobase64empresa(contexto: Context, idString: String){
        val banco =  conexao.getWritableDatabase()
        val parID = Integer.parseInt(idString)
        try {
            val r = ContentValues()
            r.put("dataenvioempresa", veldetia.DataSistema())

            banco.update("termoaditivo", r, " id=?",
                arrayOf(parID.toString()) )
            veldetia.meualert(contexto,"Log Envio Termo Aitivo Empresa",
                "Log Gravado com Sucesso...","OK")
        } catch (ex: Exception) {
            veldetia.meualert(contexto,"Log Envio Termo Aditivo Empresa", ex.toString() ,"OK")
        }
        banco.close()
    }


    /**
     * Same pattern on the contrato table. The update touches only the dataenvioempresa column.
     */
    public fun regitrarlogenviotermoadesaobase64empresa(contexto: Context, idString: String){
        val banco =  conexao.getWritableDatabase()
        val parID = Integer.parseInt(idString)
        try {
            val r = ContentValues()
            r.put("dataenvioempresa", veldetia.DataSistema())

            banco.update("contrato", r, " id=?",
                arrayOf(parID.toString()) )
            veldetia.meualert(contexto,"Log Envio Termo Adesão Empresa",
                "Log Gravado com Sucesso...","OK")
        } catch (ex: Exception) {
            veldetia.meualert(contexto,"Log Envio Termo Adesão Empresa", ex.toString() ,"OK")
        }
        banco.close()
    }

    /**
     * Each new row starts with qtdusada at 0. The used quantity is filled in later by
     * ajustasaldomaterialpeloapropriados, from the estoquematerialApropriado rows. Errors are
     * shown as a toast, not an alert.
     */
    public fun inserirestoquematerialgasto(matgasto: classeestoquematerialgasto, contexto: Context){
        val banco = conexao.getWritableDatabase()
        try{
            val r = ContentValues()
            r.put("idequipe",matgasto.idequipe)
            r.put("idestoquecentrocustos",matgasto.idestoquecentrocustos)
            r.put("dataprogramacao",matgasto.dataprogramacao)
            r.put("mac_eqpto",matgasto.mac_eqpto)
            r.put("saldowebseervice",matgasto.saldowebseervice)
            r.put("qtdusada", 0.toFloat())
            r.put("codigo",matgasto.codigo)
            r.put("produtonome",matgasto.produtonome)
            r.put("centrocustosnome",matgasto.centrocustosnome)
            r.put("unidade",matgasto.unidade)
            r.put("grupomaterial",matgasto.grupomaterial)
            r.put("fotomaterial",matgasto.fotomaterial)




            banco.insert("estoquematerialgasto", null , r)

        } catch ( ex: Exception) {
            veldetia.meutoast(contexto, "Erro ao Inserir na Tabela estoquematerialgasto (" + ex.toString() + ")")
        }
        banco.close()
    }


    /**
     * Sums qtdusada in estoquematerialApropriado for one idequipe, idestoquecentrocustos,
     * dataprogramacao and mac_eqpto. An aggregate always returns one row, and coalesce turns "no
     * rows" into 0. For example, rows of 2.5 and 1.5 give 4.0.
     */
    public fun buscasaldomaterialapropriado(contexto: Context, idequipe:String, idestoquecentrocustos: String,
                                            dataprogramacao: String, mac_eqpto:String ): Float{

        var saldototal:Float=0.toFloat()
        val banco =  conexao.getWritableDatabase()
        var sql:String="select coalesce(sum(qtdusada),0) as totalusado from estoquematerialApropriado  where " +
                "idequipe=? " +
                "and idestoquecentrocustos=? " +
                "and dataprogramacao=? " +
                "and mac_eqpto=?"

        // The argument order must follow the placeholders: idequipe, idestoquecentrocustos,
        // dataprogramacao, mac_eqpto.
        val cursor = banco.rawQuery(sql, arrayOf(idequipe, idestoquecentrocustos, dataprogramacao, mac_eqpto))

        if ((cursor.moveToFirst())) {
            saldototal=cursor.getFloat(cursor.getColumnIndexOrThrow("totalusado"))
        }

        banco.close()
        return  saldototal
    }



    /**
     * Lists the material rows for a team and date. Each row also gets qtdapropriada, the total
     * appropriated for the same four key columns, or 0 when nothing is appropriated. When no row
     * matches, an alert is shown and an empty list is returned.
     */
    public fun listarestoquecomtecnico(contexto: Context, dataprogramacao: String,
                                       idequipe: String, GrupoMaterial: String): ArrayList<classeestoquecomtecnico>{

        var lista = ArrayList<classeestoquecomtecnico>()
        val banco =  conexao.getWritableDatabase()
        var sql:String="SELECT mg.*, " +
                "coalesce((select sum(qtdusada) from estoquematerialApropriado apropi " +
                " where mg.idequipe=apropi.idequipe " +
                " and  mg.idestoquecentrocustos=apropi.idestoquecentrocustos " +
                " and mg.dataprogramacao=apropi.dataprogramacao " +
                " and mg.mac_eqpto=apropi.mac_eqpto),0) qtdapropriada " +
                " FROM estoquematerialgasto mg  " +
                " where mg.idequipe=? " +
                " and mg.dataprogramacao=? "
        // The first two parameters fill mg.idequipe and mg.dataprogramacao, in that order. The
        // optional group filter is appended last so that its placeholder stays last.
        val parametros = arrayListOf(idequipe, dataprogramacao)
        // "---Selecione--" means no material group filter
        if(GrupoMaterial != "---Selecione--"){
            sql=sql + " and mg.grupomaterial=?"
            parametros.add(GrupoMaterial)
        }
        sql=sql + " ORDER BY mg.produtonome"

        val cursor = banco.rawQuery(sql, parametros.toTypedArray())

        var vazio = true
        vazio = cursor.moveToFirst()

        if ((vazio)) {
            do {
                var idRegistro=cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                var idequipe=cursor.getString(cursor.getColumnIndexOrThrow("idequipe"))
                var idestoquecentrocustos=cursor.getString(cursor.getColumnIndexOrThrow("idestoquecentrocustos"))
                var dataprogramacao=cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao"))
                var mac_eqpto=cursor.getString(cursor.getColumnIndexOrThrow("mac_eqpto"))
                var saldowebseervice=cursor.getFloat(cursor.getColumnIndexOrThrow("saldowebseervice"))
                var qtdapropriada=cursor.getFloat(cursor.getColumnIndexOrThrow("qtdapropriada"))
                var codigo=cursor.getString(cursor.getColumnIndexOrThrow("codigo"))
                var produtonome=cursor.getString(cursor.getColumnIndexOrThrow("produtonome"))
                var centrocustosnome=cursor.getString(cursor.getColumnIndexOrThrow("centrocustosnome"))
                var unidade=cursor.getString(cursor.getColumnIndexOrThrow("unidade"))
                var grupomaterial=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("grupomaterial")))
                var fotomaterial=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("fotomaterial")))

                lista.add(
                    classeestoquecomtecnico(idRegistro.toString(), idequipe, idestoquecentrocustos,
                        dataprogramacao, mac_eqpto, saldowebseervice, qtdapropriada,
                        codigo, produtonome, centrocustosnome, unidade, grupomaterial, fotomaterial)
                )
                vazio = cursor.moveToNext()
            } while (vazio)
        }
        else {
            veldetia.meualert(contexto,"Busca Lista Estoque com o Técnico","Nenhum Materaial Encontrado","OK")
        }
        banco.close()
        return lista
    }

    /**
     * Recomputes qtdusada in estoquematerialgasto as the sum of the matching appropriations. It
     * writes 0 when there are none.
     */
    public fun ajustasaldomaterialpeloapropriados(contexto: Context, idequipe: String,
                                                  idestoquecentrocustos: String, dataprogramacao: String, mac_eqpto: String) {
        val banco =  conexao.getWritableDatabase()
        var sql:String="update estoquematerialgasto set qtdusada=coalesce((select sum(qtdusada) from estoquematerialApropriado" +
                "  where idequipe=? " +
                "and idestoquecentrocustos=? " +
                "and dataprogramacao=? " +
                "and mac_eqpto=?),0)" +
                " where idequipe=? " +
                "and idestoquecentrocustos=? " +
                "and dataprogramacao=? " +
                "and mac_eqpto=?"
        try {
            if (banco != null) {
                // The four keys are bound twice. The first four fill the subquery and the last
                // four fill the outer where clause, so both lists must keep the same order. The
                // success alert is shown even when no row matched.
                banco?.execSQL(sql, arrayOf<Any>(idequipe, idestoquecentrocustos, dataprogramacao, mac_eqpto,
                    idequipe, idestoquecentrocustos, dataprogramacao, mac_eqpto))
            }
            veldetia.meualert(contexto,"Saldo Material","Saldo Total Atualizado com Sucesso...","OK")
        } catch (ex: Exception) {
            veldetia.meualert(contexto,"Atualização Saldo Total Material",ex.toString() ,"OK")
        }
        banco.close()

    }



    /**
     * Same filter rules as listarestoquecomtecnico, but it returns the stored qtdusada instead of
     * a computed appropriated total.
     */
    public fun listarmaterialgasto(contexto: Context, dataprogramacao: String,
                                   idequipe: String, GrupoMaterial: String): ArrayList<classeestoquematerialgasto>{

        var lista = ArrayList<classeestoquematerialgasto>()
        val banco =  conexao.getWritableDatabase()
        var sql:String="SELECT * FROM estoquematerialgasto  where idequipe=?" +
                " and dataprogramacao=? "
        // Parameter order follows the placeholders: idequipe, then dataprogramacao, then the
        // optional grupomaterial.
        val parametros = arrayListOf(idequipe, dataprogramacao)
        // "---Selecione--" means no material group filter
        if(GrupoMaterial != "---Selecione--"){
            sql=sql + " and grupomaterial=?"
            parametros.add(GrupoMaterial)
        }
        sql=sql + " ORDER BY produtonome"

        val cursor = banco.rawQuery(sql, parametros.toTypedArray())

        var vazio = true
        vazio = cursor.moveToFirst()

        if ((vazio)) {
            do {
                var idRegistro=cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                var idequipe=cursor.getString(cursor.getColumnIndexOrThrow("idequipe"))
                var idestoquecentrocustos=cursor.getString(cursor.getColumnIndexOrThrow("idestoquecentrocustos"))
                var dataprogramacao=cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao"))
                var mac_eqpto=cursor.getString(cursor.getColumnIndexOrThrow("mac_eqpto"))
                var saldowebseervice=cursor.getFloat(cursor.getColumnIndexOrThrow("saldowebseervice"))
                var qtdusada=cursor.getFloat(cursor.getColumnIndexOrThrow("qtdusada"))
                var codigo=cursor.getString(cursor.getColumnIndexOrThrow("codigo"))
                var produtonome=cursor.getString(cursor.getColumnIndexOrThrow("produtonome"))
                var centrocustosnome=cursor.getString(cursor.getColumnIndexOrThrow("centrocustosnome"))
                var unidade=cursor.getString(cursor.getColumnIndexOrThrow("unidade"))
                var grupomaterial=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("grupomaterial")))
                var fotomaterial=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("fotomaterial")))


                lista.add(
                    classeestoquematerialgasto(idRegistro.toString(), idequipe, idestoquecentrocustos,
                        dataprogramacao, mac_eqpto, saldowebseervice, qtdusada,
                        codigo, produtonome, centrocustosnome, unidade, grupomaterial, fotomaterial)
                )
                vazio = cursor.moveToNext()
            } while (vazio)
        }
        else {
            veldetia.meualert(contexto,"Busca Lista Materiais Gastos","Nenhum Materaial Encontrado","OK")
        }
        banco.close()
        return lista
    }


    /**
     * Returns only the first appropriation for the team and date, sorted by ordem,
     * centrocustosnome and produtonome. The inner join also matches on codigo, so appropriations
     * with no matching estoquematerialgasto row are left out.
     */
    public fun buscamaterialapropriadoEnvioEmpresa(contexto: Context, idequipe: String,
                                                   dataprogramacao: String): classeestoquematerialApropriadoenvioempresa{

        val banco =  conexao.getWritableDatabase()
        var sql: String="select apropri.id, apropri.idequipe, apropri.idestoquecentrocustos, apropri.dataprogramacao, " +
                "apropri.mac_eqpto, apropri.qtdusada, apropri.codigo, " +
                "apropri.ordem, apropri.dataenviowebservice, mg.produtonome, mg.unidade, mg.centrocustosnome " +
                "from estoquematerialApropriado apropri inner join  estoquematerialgasto mg on " +
                "apropri.idequipe=mg.idequipe and " +
                "apropri.idestoquecentrocustos=mg.idestoquecentrocustos and " +
                "apropri.dataprogramacao=mg.dataprogramacao and " +
                "apropri.mac_eqpto=mg.mac_eqpto and " +
                "apropri.codigo=mg.codigo " +
                "where " +
                "apropri.idequipe=? " +
                "and apropri.dataprogramacao=? " +
                " order by " +
                "apropri.ordem, mg.centrocustosnome, mg.produtonome"

        val cursor = banco.rawQuery(sql, arrayOf(idequipe, dataprogramacao))

        var vazio = true
        vazio = cursor.moveToFirst()

        // Only the current cursor row is read. The remaining rows are not used.
        if ((vazio)) {
            var id="";
            var idequipe="";
            var idestoquecentrocustos=""
            var dataprogramacao=""
            var mac_eqpto=""
            var qtdusada: Float=0.toFloat()
            var codigo=""
            var ordem=""
            var dataenviowebservice:String=""
            var produtonome=""
            var unidade=""
            var centrocustosnome=""

            // The id is read as an integer and returned as text, matching the String fields of the
            // result.
            id=cursor.getInt(cursor.getColumnIndexOrThrow("id")).toString()
            idequipe=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("idequipe")))
            idestoquecentrocustos=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("idestoquecentrocustos")))
            dataprogramacao=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao")))
            mac_eqpto=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("mac_eqpto")))
            qtdusada=semnulofloat(cursor.getFloat(cursor.getColumnIndexOrThrow("qtdusada")))
            codigo=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("codigo")))
            ordem=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("ordem")))
            dataenviowebservice=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("dataenviowebservice")))
            produtonome=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("produtonome")))
            unidade=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("unidade")))
            centrocustosnome=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("centrocustosnome")))

            var consulta=classeestoquematerialApropriadoenvioempresa(id, idequipe, idestoquecentrocustos,
                dataprogramacao, mac_eqpto, qtdusada, codigo, ordem, dataenviowebservice, produtonome,
                unidade, centrocustosnome)
            // The database is closed in both branches before returning.
            banco.close()
            return consulta
        }
        else {
            var consulta=classeestoquematerialApropriadoenvioempresa("", "", "",
                "", "", 0.toFloat(), "", "", "", "","","")
            banco.close()
            return consulta
        }
    }
}
