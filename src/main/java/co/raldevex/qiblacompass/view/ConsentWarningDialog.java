/*
 * Shows a titleless dialog telling the user that ads are not being displayed, with a header, six
 * body lines, a footer and two text buttons, all worded in the language chosen in SettingsInfo.
 * When the dialog is created, getLabelTexts builds a ten-entry string table for the selected
 * language index and onCreate copies it into the views by fixed position. Five icons are tinted at
 * once, while the pale circles behind them are added later: a background thread sleeps 100 ms and
 * then posts work to the Activity's UI thread, which reads the measured icon sizes and adds one
 * CircleView per icon background. Taps on either button go through onClick to the registered
 * IDialogListenerListener, or simply dismiss the dialog when no listener was given.
 */
package co.raldevex.qiblacompass.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.SettingsInfo;

/**
 * The dialog is its own click listener, so both button views share the single onClick method
 * below, which tells them apart by view id.
 */
public class ConsentWarningDialog extends Dialog implements View.OnClickListener {

    /**
     * Callbacks for the two buttons. When a listener is supplied the dialog does not dismiss
     * itself on a tap, so the listener decides whether and when to close it.
     */
    public interface IDialogListenerListener
    {
        void onNegButtonClicked();
        void onPosButtonClicked();
    }

    /**
     * Used both to build the CircleViews and to reach the UI thread, where it is cast to Activity,
     * so callers must pass an Activity rather than an application or other context.
     */
    private final Context context;
    /**
     * Fill color of the circles drawn behind the icons, parsed with Color.parseColor when the
     * circles are built.
     */
    private final String ICON_BACKGROUND_COLOR = "#CADAF3";
    /**
     * Tint applied to every icon image in onCreate.
     */
    private final String ICON_COLOR = "#3066B7";
    /**
     * Only read in getLabelTexts, to pick the language of the dialog's texts.
     */
    private SettingsInfo settingsInfo;
    private CommonFunctions commonFunctions;
    /**
     * May be null; the two perform methods fall back to dismiss() in that case.
     */
    private IDialogListenerListener listener;
    /**
     * Parallel to iconBackgroundArr: entry i of each belongs to the same row, and both are filled
     * in onCreate from the part 1, 2, 3, 5 and 6 views, so neither array has a slot for part 4.
     */
    private ImageView[] iconViewArr = new ImageView[5];
    private LinearLayout[] iconBackgroundArr = new LinearLayout[5];

    /**
     * Does no view work, because the layout and its views exist only once onCreate runs; it only
     * keeps the context and listener and fetches the SettingsInfo instance.
     */
    public ConsentWarningDialog(@NonNull Context context, IDialogListenerListener listener) {
        super(context);

        this.context = context;
        this.settingsInfo = SettingsInfo.getInstance(context);
        this.commonFunctions = new CommonFunctions();
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        // Makes the default dialog frame transparent so only the drawn content of the layout is
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_consent_warning_message);

        // The buttons are plain TextViews; registering this dialog as their click listener routes
        // their taps to onClick.
        TextView posButtonText  = (TextView) findViewById(R.id.cdialog_txt_pos_button);
        TextView negButtonText  = (TextView) findViewById(R.id.cdialog_txt_neg_button);
        posButtonText.setOnClickListener(this);
        negButtonText.setOnClickListener(this);

        TextView part1HeaderText = findViewById(R.id.cdialog_txt_part_header);

        TextView part1Text = findViewById(R.id.cdialog_txt_part_1);
        TextView part2Text = findViewById(R.id.cdialog_txt_part_2);
        TextView part3Text = findViewById(R.id.cdialog_txt_part_3);
        TextView part4Text = findViewById(R.id.cdialog_txt_part_4);
        TextView part5Text = findViewById(R.id.cdialog_txt_part_5);
        TextView part6Text = findViewById(R.id.cdialog_txt_part_6);

        TextView part7Footer = findViewById(R.id.cdialog_txt_part_footer);

        // Slot order of the returned array: 0 is the header, 1 to 6 the six body parts, 7 the
        // footer, 8 the positive button and 9 the negative button.
        String[] textArr = getLabelTexts();

        part1HeaderText.setText(textArr[0]);
        part1Text.setText(textArr[1]);
        part2Text.setText(textArr[2]);
        part3Text.setText(textArr[3]);
        part4Text.setText(textArr[4]);
        part5Text.setText(textArr[5]);
        part6Text.setText(textArr[6]);
        part7Footer.setText(textArr[7]);

        posButtonText.setText(textArr[8]);
        negButtonText.setText(textArr[9]);

        // Icons exist only for parts 1, 2, 3, 5 and 6, so the five array slots map to those parts
        // and not to part numbers one to one.
        iconViewArr[0] = findViewById(R.id.cdialog_img_part_1);
        iconViewArr[1] = findViewById(R.id.cdialog_img_part_2);
        iconViewArr[2] = findViewById(R.id.cdialog_img_part_3);
        iconViewArr[3] = findViewById(R.id.cdialog_img_part_5);
        iconViewArr[4] = findViewById(R.id.cdialog_img_part_6);

        iconBackgroundArr[0] = findViewById(R.id.cdialog_lyt_icon_background_1);
        iconBackgroundArr[1] = findViewById(R.id.cdialog_lyt_icon_background_2);
        iconBackgroundArr[2] = findViewById(R.id.cdialog_lyt_icon_background_3);
        iconBackgroundArr[3] = findViewById(R.id.cdialog_lyt_icon_background_5);
        iconBackgroundArr[4] = findViewById(R.id.cdialog_lyt_icon_background_6);

        // Despite its name this is the icon tint parsed from ICON_COLOR, and the same value is
        // applied to all five icons.
        int textColor = Color.parseColor(ICON_COLOR);
        for (int i = 0 ; i < iconViewArr.length ; i++) {
            commonFunctions.applyColorFilterToImageView(iconViewArr[i], textColor);
        }

        // Circle sizes depend on measured view sizes, which are not known while onCreate is still
        // running, so the drawing is deferred to this thread.
        Thread thread = new Thread(){
            @Override
            public void run() {
                try {
                    // Waits 100 ms off the UI thread before posting the drawing work, giving the
                    // first layout pass time to run.
                    sleep(100);

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reused across loop iterations, with a fresh CircleView assigned to
                            // it for each background layout.
                            CircleView circleView;

                            // Only the first icon is measured, so all five circles share the same
                            // size and the icons are expected to be the same size.
                            int iconWidth  = iconViewArr[0].getMeasuredWidth();
                            int iconHeight = iconViewArr[0].getMeasuredHeight();
                            // The circle center comes from the size of the background layout's
                            // parent, not the background layout itself, and the same parent size
                            // is used for every row.
                            int background_width  = ((View) iconBackgroundArr[0].getParent()).getWidth();
                            int background_height = ((View) iconBackgroundArr[0].getParent()).getHeight();

                            int color = Color.parseColor(ICON_BACKGROUND_COLOR);
                            // Radius is 13/20 of the icon's smaller side, computed in integer
                            // arithmetic before becoming a float. For a 48 x 40 icon the height is
                            // smaller, so 40 * 13 / 20 = 520 / 20 = 26; for a 50 x 50 icon, 650 /
                            // 20 gives 32 because the .5 is truncated.
                            float radius = iconWidth < iconHeight ? (float) (iconWidth * 13 / 20) : iconHeight * 13 / 20;

                            // Adds one circle to each of the five background layouts, all with the
                            // same color, center and radius.
                            for(int i = 0; i < iconBackgroundArr.length; i++) {
                                circleView = new CircleView(context);
                                circleView.setColor(color);
                                // The center is half the parent's width and height; for example, a
                                // 96 x 80 parent centers each circle at (48, 40).
                                circleView.setMeasurements(background_width / 2, background_height / 2, radius);

                                // The circle is added as a child of the background layout rather
                                // than replacing anything in it, so running this again would stack
                                // further circles.
                                iconBackgroundArr[i].addView(circleView);
                            }
                        }
                    });

                } catch (InterruptedException e) {
                    // If the thread is interrupted during the sleep, the stack trace is printed
                    // and no circles are added at all.
                    e.printStackTrace();
                }
            }
        };
        // Started once per onCreate, after the icons have been looked up and tinted, since the
        // posted work reads from both view arrays.
        thread.start();
    }

    @Override
    public void onClick(View v)
    {
        // Only the two button ids are handled; clicks from any other view are ignored.
        switch(v.getId())
        {
            case R.id.cdialog_txt_pos_button:
                performOnPosButtonClicked();
                break;

            case R.id.cdialog_txt_neg_button:
                performOnNegButtonClicked();
                break;
        }
    }

    /**
     * With a listener set, only the callback runs and the dialog stays open; without one, the tap
     * just dismisses the dialog.
     */
    private void performOnPosButtonClicked()
    {
        if(listener != null)
            listener.onPosButtonClicked();
        else
            dismiss();
    }

    /**
     * Same rule as the positive button: the callback runs if a listener exists, otherwise the
     * dialog is dismissed.
     */
    private void performOnNegButtonClicked()
    {
        if(listener != null)
            listener.onNegButtonClicked();
        else
            dismiss();
    }

    /**
     * Builds a new ten-entry array for the selected language index on each call. Indices 1, 2, 9,
     * 11, 14, 19, 20 and 21 have their own texts; 0 and any other value get the English ones.
     * Every branch fills all ten slots, so onCreate never receives a null entry.
     */
    private String[] getLabelTexts(){

        // The returned index is matched against the integers in the switch below, so a language
        // index with no case here falls through to English.
        int selectedLanguage = settingsInfo.getSelectedLanguageIndex();
        String[] str_texts = new String[10];

        switch(selectedLanguage){
            case 1: //Türkçe
                // Slot 0 is the header text and contains a blank line (two newlines) separating
                // the two paragraphs shown in the header view.
                str_texts[0] = "Reklamların görüntülenemediğini farkettik. Bunun sebebi kasıtlı olarak reklam önleyici girişimlerde bulunman, ya da reklam izinlerini onaylamadığın için reklam sağlayıcıların reklam gösterememesi olabilir.\n\nBu kadar içerikten faydalanabilmen için emeklerini koyup, çalışanlar da haklarını alabilsinler istersen şunlardan birini yapmalısın:";
                str_texts[1] = "Bu mesaj kutusuna onay vererek ekrana gelecek, reklam izinlerini onaylayıp, reklamla kullanmaya devam edebilirsin";
                str_texts[2] = "Satın alım yaparak reklamsız sürüme yükseltebilirsin";
                str_texts[3] = "Reklam izinlerini verdikten sonra, ücret ödemek istemeyen kullanıcılara sunduğumuz (ana sayfa sağ alttaki hediye paketi) ÜCRETSİZ reklamsız kullanım için başta 1 kere reklam izleyip, yarım saat reklamsız kullan özelliğinden dilediğin kadar faydalanabilirsin";
                str_texts[4] = "Uygulamamızla onlarca farklı içerikten faydalanma şansına erişirken, biz bu imkan size sağlanabilsin diye";
                str_texts[5] = "Faydalandığınız içeriklerdeki metinlerin, seslerin, bilgi ve verilerin size ulaştırılması için ücret ödenen pek çok servis masraflarını";
                str_texts[6] = "Gece gündüz demeden çalışan mühendislerin, testçilerin, içerik sağlamak için çalışanların ödemelerini";
                str_texts[7] = "gerçekleştirmekteyiz, bunu hatırlatmak isteriz.";
                // Slots 8 and 9 become the positive and negative button texts, in that order.
                str_texts[8] = "Tamam";
                str_texts[9] = "Siz kazanmayın, hizmet edin...";
               break;

            case 2: //French
                str_texts[0] = "Nous avons découvert que les publicités ne sont pas affichées. Cela peut se produire soit si vous avez essayé quelque chose pour bloquer les publicités, soit si vous n'avez PAS autorisé l'application à afficher des publicités par les annonceurs.\n\nSi vous souhaitez que tous les employés de cette application puissent également gagner leur vie, vous pouvez\u00a0:";
                str_texts[1] = "Appuyez sur «\u00a0OK\u00a0» en bas, puis autorisez les publicités et continuez à l'utiliser en tant que tel, ou";
                str_texts[2] = "Achetez « Supprimer les publicités » et faites la promotion auprès d'un utilisateur PRO";
                str_texts[3] = "Après avoir autorisé les publicités, vous pouvez obtenir votre privilège GRATUIT «\u00a0Sans publicité\u00a0» que nous avons fourni à nos utilisateurs (sur l'écran principal, l'icône de cadeau en bas à droite) et utiliser l'application sans être dérangé par les publicités en plein écran. (quand tu veux)";
                str_texts[4] = "Pendant que vous bénéficiez des avantages de nombreuses fonctionnalités de cette application, pour vous permettre de continuer à utiliser l'application, nous continuons à payer pour:";
                str_texts[5] = "Fournisseurs de services pour tous les textes, sons, informations et données que vous utilisez dans l'application,";
                str_texts[6] = "Ingénieurs, testeurs, travailleurs, fournisseurs de contenu qui travaillent régulièrement jour et nuit";
                str_texts[7] = "s'il te plait, n'oublie PAS";
                str_texts[8] = "OK";
                str_texts[9] = "Je ne veux pas que tu gagnes ..";

                break;

            case 9: //Dutch
                str_texts[0] = "We hebben ontdekt dat er geen advertenties worden weergegeven. Dit kan gebeuren als u iets probeert om advertenties te blokkeren, of u heeft de app NIET toegestaan advertenties weer te geven door adverteerders.\n\nAls u wilt dat alle werknemers voor deze app ook hun brood kunnen verdienen, kunt u:";
                str_texts[1] = "Druk onderaan op 'OK' en sta vervolgens advertenties toe en blijf deze gebruiken, of";
                str_texts[2] = "Koop 'Advertenties verwijderen' en promoveer naar een PRO gebruiker";
                str_texts[3] = "Nadat u advertenties heeft toegestaan, kunt u het GRATIS 'Zonder advertenties'-privilege krijgen dat we aan onze gebruikers hebben verstrekt (in het hoofdscherm, het cadeaupictogram rechtsonder) en de app gebruiken zonder gestoord te worden door advertenties op volledig scherm. (wanneer je maar wilt).";
                str_texts[4] = "Hoewel u profiteert van de vele functies in deze app, blijven we betalen aan: ";
                str_texts[5] = "Dienstverleners voor alle teksten, geluiden, informatie en gegevens die u binnen de app gebruikt,";
                str_texts[6] = "Ingenieurs, testers, werkers, contentleveranciers die dag en nacht regelmatig aan de slag zijn";
                str_texts[7] = "vergeet het alsjeblieft NIET";
                str_texts[8] = "OK";
                str_texts[9] = "Ik wil niet dat je verdient..";
                break;

            case 11: //German
                str_texts[0] = "Wir haben festgestellt, dass keine Werbung angezeigt wird. Dies kann entweder passieren, wenn Sie versuchen, Anzeigen zu blockieren, oder Sie haben der App NICHT erlaubt, dass Werbetreibende Anzeigen schalten.\n\nWenn Sie möchten, dass alle Mitarbeiter dieser App auch ihren Lebensunterhalt verdienen können, können Sie:";
                str_texts[1] = "Klicken Sie unten auf „OK“, lassen Sie dann Werbung zu und verwenden Sie sie weiterhin als solche, oder";
                str_texts[2] = "Kaufen Sie „Anzeigen entfernen“ und machen Sie es zum PRO-Benutzer";
                str_texts[3] = "Nachdem Sie Anzeigen zugelassen haben, können Sie Ihr KOSTENLOSES „Ohne Werbung“-Privileg erhalten, das wir unseren Benutzern zur Verfügung gestellt haben (im Hauptbildschirm das Geschenksymbol unten rechts) und die App nutzen, ohne durch Vollbildanzeigen gestört zu werden. (wann immer du willst)";
                str_texts[4] = "Während Sie die Vorteile vieler Funktionen dieser App nutzen können, zahlen wir weiterhin dafür, dass Sie die App weiterhin nutzen können: ";
                str_texts[5] = "Dienstleister für alle Texte, Töne, Informationen und Daten, die Sie innerhalb der App nutzen,";
                str_texts[6] = "Ingenieure, Tester, Arbeiter, Inhaltsanbieter, die regelmäßig Tag und Nacht arbeiten";
                str_texts[7] = "Bitte vergessen Sie es einfach NICHT";
                str_texts[8] = "OK";
                str_texts[9] = "Ich möchte nicht, dass du verdienst ..";
                break;

            case 14: //Italiano
                str_texts[0] = "Abbiamo scoperto che gli annunci pubblicitari non vengono visualizzati. Ciò può verificarsi se provi qualcosa per bloccare gli annunci o NON hai consentito all'app di visualizzare annunci da parte degli inserzionisti.\n\nSe vuoi che anche tutti i lavoratori di questa app possano guadagnarsi da vivere, puoi:";
                str_texts[1] = "Premi 'OK' in basso, quindi consenti gli annunci e continua a utilizzare come tali, oppure";
                str_texts[2] = "Acquista 'Rimuovi annunci' e promuovilo a utente PRO";
                str_texts[3] = "Dopo aver consentito la pubblicità, puoi ottenere il privilegio GRATUITO 'Senza pubblicità' che abbiamo fornito ai nostri utenti (nella schermata principale, l'icona del regalo in basso a destra) e utilizzare l'app senza essere disturbato dalle pubblicità a schermo intero. (quando vuoi)";
                str_texts[4] = "Anche se usufruisci dei vantaggi di molte funzionalità all'interno di questa app, per farti continuare a utilizzare l'app, continuiamo a pagare a: ";
                str_texts[5] = "Fornitori di servizi per tutti i testi, suoni, informazioni e dati che utilizzi all'interno dell'app,";
                str_texts[6] = "Ingegneri, tester, lavoratori, fornitori di contenuti che lavorano regolarmente giorno e notte";
                str_texts[7] = "per favore, NON dimenticare";
                str_texts[8] = "OK";
                str_texts[9] = "Non voglio che tu guadagni..";
                break;

            case 19: //Portuguese
                str_texts[0] = "Descobrimos que os anúncios não estão sendo exibidos. Isso pode ocorrer se você tentar algo para bloquear anúncios ou NÃO permitir que o aplicativo exiba anúncios pelos anunciantes.\n\nSe quiser que todos os funcionários deste aplicativo também possam ganhar a vida, você pode:";
                str_texts[1] = "Pressione 'OK' na parte inferior e permita anúncios e continue usando como tal, ou";
                str_texts[2] = "Compre 'Remover anúncios' e promova para um usuário PRO";
                str_texts[3] = "Depois de permitir anúncios, você pode obter o privilégio GRATUITO 'Sem anúncios' que fornecemos aos nossos usuários (na tela principal, o ícone de presente no canto inferior direito) e usar o aplicativo sem ser perturbado por anúncios em tela cheia. (quando você quiser)";
                str_texts[4] = "Embora você tenha as vantagens de muitos recursos deste aplicativo, para que você ainda use o aplicativo, continuamos pagando para: ";
                str_texts[5] = "Provedores de serviços para todos os textos, sons, informações e dados que você usa dentro do aplicativo,";
                str_texts[6] = "Engenheiros, testadores, trabalhadores, provedores de conteúdo que trabalham regularmente dia e noite";
                str_texts[7] = "por favor, apenas NÃO esqueça";
                str_texts[8] = "OK";
                str_texts[9] = "Eu não quero que você ganhe ..";
                break;

            case 20: //Spanish
                str_texts[0] = "Descubrimos que no se muestran anuncios. Esto puede ocurrir si intentas algo para bloquear anuncios o NO permitiste que los anunciantes mostraran anuncios en la aplicación.\n\nSi deseas que todos los trabajadores de esta aplicación también puedan ganarse la vida, puedes:";
                str_texts[1] = "Presione 'OK' en la parte inferior y luego permita los anuncios y continúe usándolos como tales, o";
                str_texts[2] = "Compra 'Eliminar anuncios' y promociona a usuario PRO";
                str_texts[3] = "Después de permitir los anuncios, puede obtener el privilegio GRATUITO 'Sin anuncios' que hemos proporcionado a nuestros usuarios (en la pantalla principal, el ícono de regalo en la parte inferior derecha) y usar la aplicación sin que le molesten los anuncios en pantalla completa. (cuando quieras)";
                str_texts[4] = "Si bien tiene las ventajas de muchas funciones dentro de esta aplicación, para que pueda seguir usándola, seguimos pagando a: ";
                str_texts[5] = "Proveedores de servicios para todos los textos, sonidos, información y datos que utiliza dentro de la aplicación,";
                str_texts[6] = "Ingenieros, evaluadores, trabajadores, proveedores de contenido que trabajan regularmente día y noche.";
                str_texts[7] = "por favor simplemente no lo olvides";
                str_texts[8] = "OK";
                str_texts[9] = "No quiero que ganes..";
                break;

            case 21: //Swedish
                str_texts[0] = "Vi upptäckte att annonser inte visas. Detta kan inträffa antingen du försöker blockera annonser eller så har du INTE tillåtit appen för annonsörers visning av annonser.\n\nOm du vill att alla anställda för den här appen också ska kunna tjäna sitt uppehälle kan du:";
                str_texts[1] = "Tryck på 'OK' längst ned och tillåt sedan annonser och fortsätt använda som sådan, eller";
                str_texts[2] = "Köp 'Ta bort annonser' och marknadsföra till en PRO";
                str_texts[3] = "När du har tillåtit annonser kan du få din GRATIS 'Utan annonser'-privilegium som vi har tillhandahållit våra användare (på huvudskärmen, presentikonen längst ner till höger) och använda appen utan att störas av helskärmsannonser. (när du vill)";
                str_texts[4] = "Medan du har fördelarna med många funktioner i den här appen, för att du fortfarande ska använda appen fortsätter vi att betala till: ";
                str_texts[5] = "Tjänsteleverantörer för alla texter, ljud, information och data som du använder i appen,";
                str_texts[6] = "Ingenjörer, testare, arbetare, innehållsleverantörer som arbetar regelbundet dag och natt";
                str_texts[7] = "snälla glöm bara INTE";
                str_texts[8] = "OK";
                str_texts[9] = "Jag vill inte att du ska tjäna..";
                break;

            // Sharing a branch with default means index 0 and every unlisted index, for example 5,
            // show the English texts.
            case 0:
            default: //English
                str_texts[0] = "We discovered that advertisements are not being displayed. This may occur either you try something to block ads or you did NOT allow the app for advertisers' displaying ads.\n\nIf you want that all workers of this app can also earn their livings you can:";
                str_texts[1] = "Press 'OK' at the bottom and then allow for ads and continue using as such, or";
                str_texts[2] = "Purchase 'Remove Ads' and promote to a pro user";
                str_texts[3] = "After allowing ads, you can get your FREE 'Without Ads' privilege that we have provided for our users (in the mainscreen, the gift icon at bottom right) and use the app without being disturbed by full screen ads whenever you want.";
                str_texts[4] = "While you are having the advantages of many features inside this app, to make you still use the app, we continue paying to: ";
                str_texts[5] = "Service providers for all texts, sounds, informations and datas that you use inside the app,";
                str_texts[6] = "Engineers, testers, workers, content providers who are working regularly day and night";
                str_texts[7] = "please just do NOT forget";
                str_texts[8] = "OK";
                str_texts[9] = "I don't want you to earn ..";
                break;
        }

        // The caller reads the array by fixed position, so the slot order here must match the
        // setText calls in onCreate.
        return str_texts;
    }

}
